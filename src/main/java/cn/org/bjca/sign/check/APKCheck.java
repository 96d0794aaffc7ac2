/*
 * Command-line entry point and check list for APK code signing. It binds an APKXMLResource, loads
 * the CA material, then prints the JSON result of checking its single argument. verify lists the
 * checks in order: extended key usage, validity at signing time, chain, then revocation.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.APKXMLResource;
import cn.org.bjca.sign.CodeSignInfo;
import cn.org.bjca.sign.exception.CodeSignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class APKCheck extends CodeSignCheck
{
    private static final Logger logger = LoggerFactory.getLogger(CodeSignCheck.class);

    public APKCheck()
    {
        this.ires = new APKXMLResource();
    }

    public static void main(String[] args)
    {
        // 1304 is SIGN_INPUTPARAM_INVAILD; exactly one argument is required.
        if (args.length != 1) {
            logger.error("main param error:1304");
            return;
        }
        try {
        	ICheck check = new APKCheck();
        	
        	// A failed load is only logged, and checking still runs with whatever was loaded.
        	int retCode = check.reload();
        	if (retCode != CodeSignInfo.SIGN_SUCESS) {
        		logger.error("check.reload() error:" + retCode);
        	}
        	
        	System.out.println(check.checkForJSON(args[0]));
        } catch (CodeSignException e) {
        	logger.error(e.getMessage());
        }
    }

    public int reload() {
        this.ires.reload();
        return this.ires.assemble();
    }

    @Override
    public IVerify[] verify() {
        IVerify[] verifys = { new CertFormatVerify(),

            new CertOverdueVerify(),

            new CertChainVerify(),

            new CertRevokeVerify()
        };

        return verifys;
    }
}
