/*
 * Watches the server configuration XML under the config root and, each time its modification time
 * changes, reloads the configuration and re-initialises every engine registered in the shared
 * application map. The main method sets the config path first, because run reads that path once at
 * start. The loop polls every two seconds and has no exit condition. The last seen timestamp is
 * static, so all instances share it.
 */
package cn.org.bjca.utils;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.security.SuperEngine;

import java.io.File;
import java.util.Iterator;

public class XmlThread extends Thread {
    
    /**
     * Starts at zero, which File.lastModified also returns for a missing file: a missing file
     * triggers no reload, while an existing one reloads on the first pass.
     */
    private static long beforeTime = 0l;
    
    public static void main(String[] args)
    {
        GetPathUtil.setConfigPath();
 
        new XmlThread().start();
        
    }
    
    @Override
    public void run()
    {
        LoggerUtil.systemlog("all", "xml Thread start!");
        
        String rootPath = GetPathUtil.getConfigPath();
        
        while(true)
        {
            long currentFileTime = 0l;
            try {
                
                File f = new File(rootPath+"/BJCA_ServerConfig.xml");
                currentFileTime = f.lastModified();
                if (currentFileTime != beforeTime)
                {
                	LoggerUtil.systemlog("all", "Xml file be modified ,start reload!");
                    beforeTime = currentFileTime;
                    XmlConfig.loadConfig();
                    for(Iterator<?> i = SuperEngine.listApp.values().iterator(); i.hasNext(); )
                    {
                    	SuperEngine se = (SuperEngine) i.next();
                    	se.initAppValue();
                    }                				
                }
                
                Thread.sleep(2000);
                
            } catch (Exception e) {
                // Records the failing timestamp so the same failed reload is not retried every two
                // seconds; the next attempt waits for a further change to the file.
                beforeTime = currentFileTime;
                
                LoggerUtil.errorlog("all","Exception in xml thread !",e);
                LoggerUtil.systemlog("all","Exception in xml thread !");
                
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {       
                    LoggerUtil.errorlog("all","InterruptedException in xml thread sleep !",e1);
                    LoggerUtil.systemlog("all","InterruptedException in xml thread sleep !");
                }
            }
            
        }
        
    }

}
