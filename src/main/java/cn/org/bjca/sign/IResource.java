/*
 * Contract through which the checks reach CA configuration. assemble loads chains and CRLs and
 * returns SIGN_SUCESS or an error code, and the obtain methods look up containers, the mode and
 * the check schedule.
 */
package cn.org.bjca.sign;

import cn.org.bjca.sign.config.CAContainer;

public abstract interface IResource
{
    public static final String CHARSET = "UTF-8";

    public abstract int assemble();

    public abstract String obtainCAContain();

    public abstract CAContainer obtainCAContainer(String paramString);

    public abstract CAContainer[] obtainCAContainer();

    public abstract CAContainer obtainCAContainerByDN(String paramString);

    public abstract void reload();

    public abstract String obtainMode();

    public abstract String[] obtainCheckSchedule();
}
