/*
 * Runs the conversion. After GetPathUtil.setConfigPath, ConversionUtil.isConversion decides
 * whether conversion is needed. conversionFile then picks the source, preferring the old XML over
 * the old properties, and either merges into the existing new XML or creates it.
 */
package com.fenvavia.security.Util;

import cn.org.bjca.exception.InitException;
import cn.org.bjca.framework.Log;
import cn.org.bjca.utils.GetPathUtil;

/**
 * 判断是否需要转化，如果需要转换判断是从xml还是从pro转;
 */
public class XmlConversion extends Log
{
    public XmlConversion(String traceName){super(traceName);}
    public void conversion() throws InitException
    {
        GetPathUtil.setConfigPath();
        if(ConversionUtil.isConversion()){
            conversionFile();
        }
    }
    public void conversionFile()
    {
        boolean isOldXml=ConversionUtil.checkIsOldXmlExists();
        boolean isNewXml=ConversionUtil.checkIsNewXmlExists();
        // When both old sources exist, only the old XML is converted.
        if(isOldXml){
            ConversionOldXml c=new ConversionOldXml();
            if(isNewXml){
                //追加存在的新的xml中
                c.addNewXmlFromXml();
            }else{
                //存在旧的xml文档，但是新的xml不存在
                c.convOldXml_noNew();
            }
        }else{
            ConversionOldPro c=new ConversionOldPro();
            if(isNewXml){
                //追加存在的新的xml中
                c.addNewXmlFromPro();
            }else{
                //使用旧的属性文件，新的xml不存在
                c.convOldPro_noNew();
            }
        }
    }
}
