/*
 * Decides whether the old configuration must be converted, based on which configuration files
 * exist and whether the new XML already contains a webapp named oldApplication. The three paths
 * are resolved once, when the class is first used. Any path setup through GetPathUtil, such as
 * XmlConversion's setConfigPath call, therefore has to happen before that.
 */
package com.fenvavia.security.Util;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import cn.org.bjca.exception.InitException;
import cn.org.bjca.utils.GetPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ConversionUtil
{
    public static final String newfName = GetPathUtil.getXMLConfigue();
    public static final String oldXmlFile=GetPathUtil.getOldXMLConfigue();
    public static final String oldProFile=GetPathUtil.getOldPropertyDirectory();
    public static boolean checkIsNewXmlExists()
    {
        File file=new File(newfName);
        return file.exists();
    }
    public static boolean checkIsOldProExists()
    {
        File file=new File(oldProFile);
        return file.exists();
    }
    public static boolean checkIsOldXmlExists()
    {
        File file=new File(oldXmlFile);
        return file.exists();
    }
    /**
     * Parses the new file and returns true at the first webapp whose name text is oldApplication;
     * the root must have a webapps child. The stream is closed in finally, and a close failure is
     * ignored so it cannot replace the result or the original exception.
     */
    public static  boolean checkNewXml() 
    {
        FileInputStream in = null;
        try {
            SAXBuilder parser = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            in = new FileInputStream(newfName);
            Element e = parser.build(in).getRootElement();
            Element webappsElement=e.getChild("webapps");
            List webapplist=webappsElement.getChildren("webapp");
            for(Iterator it=webapplist.iterator();it.hasNext();){
                Element webappElement=(Element)it.next();
                String appName=(String)webappElement.getChildText("name");
                if("oldApplication".equals(appName)){
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }   

    /**
     * Returns false only when the new file exists and already has the oldApplication webapp.
     * Otherwise it returns true if an old XML or old properties file exists, and throws
     * InitException if neither does. The new file is parsed only when it exists.
     */
    public static boolean isConversion() throws InitException
    {
        boolean hasNewXml=checkIsNewXmlExists();
        boolean hasOldXml=checkIsOldXmlExists();
        boolean hasOldPro=checkIsOldProExists();
        if(hasNewXml){
            if (checkNewXml() ) {
                return false;
            }
            else{//不存在扩展的webapp,判断旧的配置文件是否存在
                if(hasOldXml||hasOldPro){
                    return true;
                }
                else{
                    throw new InitException("没有旧的配置文件信息！");
                }
            }
        }
        else{//xml配置文件不存在，检查旧配置文件是否存在
            if(hasOldXml||hasOldPro){
                return true;
            }
            else{
                throw new InitException("没有旧的配置文件信息！");
            }  
        }
    }
    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T)t;
    }
}
