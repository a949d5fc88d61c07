package com.velbenex.framework.source.pub;

/**
 * DAO 调用信息.
 */
public class InvokeModel {

}
