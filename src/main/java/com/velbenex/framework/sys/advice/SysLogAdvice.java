/*
 * Spring AOP around advice for each method carrying LogAction: it runs the call, takes a begin and
 * end time just before and after proceed, and builds a SysLogaction from the annotation's
 * attributes, the target class and the method name. The record is then handed to Logger.charge.
 * Times are strings with one-second resolution, so a fast call gets the same begin and end time.
 */
package com.velbenex.framework.sys.advice;

import com.velbenex.framework.common.model.SysLogaction;
import com.velbenex.framework.sys.annotation.LogAction;
import com.velbenex.framework.sys.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class SysLogAdvice {

    Logger log = Logger.getLogger(SysLogAdvice.class);

    /**
     * Binding the annotation as the action parameter gives the advice that method's own attribute
     * values on every call.
     */
    @Around("@annotation(action)")
    public Object doLog(ProceedingJoinPoint point, LogAction action) throws Throwable {

        Object returnVal = null;

        if (action == null) {
            return point.proceed();
        }
        SysLogaction sl = new SysLogaction();

        //类名
        String className = point.getTarget().getClass().toString();
        //描述
        String desc = action.description();

        String detail = action.detail();

        //开始时间
        String beginTime = getNowByString(null);

        /******* 方法执行开始 *********/
        returnVal = point.proceed();
        /******* 方法执行结束 *********/

        //结束时间
        String endTime = getNowByString(null);

        // Only a normal return reaches this point; an exception from proceed propagates out of
        // doLog, so no record is built for that call.
        sl.setAcClass(className);
        sl.setAcDescription(desc);
        sl.setAcDetail(detail);
        // toString gives the enum's stored label, so the default AFTER becomes "after".
        sl.setAcExecorder(action.execOrder().toString());

        sl.setAcBegintime(beginTime);
        sl.setAcEndtime(endTime);
        sl.setAcExectype(action.exectype());

        sl.setAcMethod(point.getSignature().getName());
        sl.setAcOperatetype(action.operateType());
        sl.setAcOwnermodel(action.ownermodel());
        // The default NULL constant is stored as the string "NULL".
        sl.setAcRecord(action.recordParamAndRtnVal().toString());
        log.charge(sl);

        return returnVal;
    }

    private String getNowByString(String style) {

        // A null or empty style falls back to the seconds-precision pattern, so both time stamps
        // look like "yyyy-MM-dd HH:mm:ss".
        if (style == null || "".equals(style)) {
            style = "yyyy-MM-dd HH:mm:ss";
        }
        return format(new Date(), style);
    }

    private String format(Date date, String style) {

        // A new SimpleDateFormat is built per call, since instances of that class are not
        // thread-safe.
        DateFormat dateFormat = new SimpleDateFormat(style);

        if (date == null) {
            return "";
        } else {
            return dateFormat.format(date);
        }
    }

}
