package com.velbenex.framework.source.pub;

/**
 * Kinds of process data; the comment on each constant gives the shape of its value.
 */
public enum ProcessDataType {
    PARAM,//参数Object[]
    CONN,//数据连接集合Connections(pairs<key,DataSource>)
    EXCHANGE,//上下文携带对象(pairs<key,Object>)
    RESULT//execute后的执行结果
}
