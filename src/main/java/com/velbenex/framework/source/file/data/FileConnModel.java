package com.velbenex.framework.source.file.data;

/**
 * 文件连接参数: the Spring bean id of the server connection.
 */
public class FileConnModel {

    private String fileConnBeanId;

    public String getFileConnBeanId() {
        return fileConnBeanId;
    }

    public void setFileConnBeanId(String fileConnBeanId) {
        this.fileConnBeanId = fileConnBeanId;
    }
}
