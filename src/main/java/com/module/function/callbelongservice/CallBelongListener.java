package com.module.function.callbelongservice;

/***
 * @function 电话归属地监听结果类
 */
public interface CallBelongListener {
    /**
     * 电话归属地结果返回 * int 100 显示归属地窗口 *  200 关闭归属地窗口 * String 归属地信息 * String
     * 电话号码 * boolean 来电防护开关状态
     **/
    public void onBelongResult(int type, String info, String phone, boolean bReject);
}
