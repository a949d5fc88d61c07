/*
 * Holds the request and response pair exchanged with another system during one piece of business
 * processing. Both are set by the constructor and can be replaced later through the setters, where
 * the request accessors are named getReqest and setReqest; neither the constructor nor the setters
 * check for null, so either side may be absent.
 */
package com.velbenex.framework.common.data.message;

/**
 *   业务逻辑处理过程与不同系统进行交互所独有的报文数据
 */
public class ServiceData {
    /**
     * 报文请求
     */
    private AbstractRequestMessage request;
    /**
     * 报文响应
     */
    private AbstractResponseMessage response;

    /**
     *
     * 通过构造函数设置请求/响应
     * @param request
     * @param response
     */
    public ServiceData(AbstractRequestMessage request,
                        AbstractResponseMessage response) {
        this.request = request;
        this.response = response;
    }

    public AbstractRequestMessage getReqest() {
        return request;
    }

    public void setReqest(AbstractRequestMessage request) {
        this.request = request;
    }

    public AbstractResponseMessage getResponse() {
        return response;
    }

    public void setResponse(AbstractResponseMessage response) {
        this.response = response;
    }

}
