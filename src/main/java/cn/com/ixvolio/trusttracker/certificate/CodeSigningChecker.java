package cn.com.ixvolio.trusttracker.certificate;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * <p>
 * Title : CodeSigningChecker.java
 * </p>
 * <p>
 * Description : 校验JAR包签名及签名证书用途
 * </p>
 * 同时记录签名证书是否不满足代码签名用途
 * 
 */
public final class CodeSigningChecker
{

	private boolean	keyUsageViolation		= false;

	private boolean	extendedUsageViolation	= false;

	/**
	 * 读取JAR包的全部条目，以触发签名校验
	 * 
	 * @param jarfileName
	 * @return Vector 条目集合
	 * @exception IOException
	 * @exception SecurityException
	 */
	private static Vector collectEntries(JarFile jarfileName) throws IOException
	{

		Vector result = new Vector();
		Enumeration e = jarfileName.entries();
		// temporary buffer used to read bytes
		byte[] buffer = new byte[8192];

		while (e.hasMoreElements())
		{
			JarEntry je = (JarEntry) e.nextElement();
			result.addElement(je);
			InputStream is = null;
			try
			{
				is = jarfileName.getInputStream(je);
				/*
				 * Note: the following code is just to read the
				 * entry from the stream, we don't use the actual
				 * bytes read.
				 */
				while (is.read(buffer, 0, buffer.length) != -1)
				{
					// we just read. this will throw a SecurityException
					// if a signature/digest check fails.
				}
			}
			finally
			{
				if (is != null)
				{
					is.close();
				}
			}
		}
		return result;
	}

	/**
	 * 判断JAR包是否含有已签名的条目，且不含未签名的条目
	 */
	public final boolean check(String jarfileName)
	{
		JarFile jarfile = null;
		try
		{
			jarfile = new JarFile(jarfileName, true);

			Vector entriesVec = collectEntries(jarfile);

			// if there's no manifest, we're done.
			Manifest manafest = jarfile.getManifest();
			if (manafest == null)
			{
				return false;
			}
			else
			{
				// go through all files
				Enumeration e = entriesVec.elements();

				boolean signedJar = false;

				boolean unsignedEntryError = false;

				while (e.hasMoreElements())
				{
					JarEntry je = (JarEntry) e.nextElement();
					String name = je.getName();

					CodeSigner[] signers = je.getCodeSigners();
					boolean signed = (signers != null);
					signedJar |= signed;

					if (!je.isDirectory() && !signed)
					{

						// an unsigned file outside the META-INF signature files
						String nameUppercase = name.toUpperCase();
						if (!((nameUppercase.equals("META-INF/MANIFEST.MF") || nameUppercase
							.equals("META-INF/"))
							|| (nameUppercase.startsWith("META-INF/")
								&& (nameUppercase.endsWith(".SF")
									|| nameUppercase.endsWith(".DSA") || nameUppercase
									.endsWith(".RSA")) && nameUppercase
								.indexOf("/") == nameUppercase.lastIndexOf("/"))))
						{
							unsignedEntryError = true;
						}
					}

					if (signed)
					{

						// go through all certs and check if any cert is marked as
						// code-signing
						for (int j = 0; j < signers.length; j++)
						{
							Certificate cert = signers[j].getSignerCertPath()
								.getCertificates().get(0);
							
							if (cert instanceof X509Certificate)
							{
								X509Certificate x509 = (X509Certificate) cert;
								boolean[] kus = x509.getKeyUsage();
								if (kus != null)
								{
									if (!(kus.length > 0 && kus[0]))
									{
										keyUsageViolation = true;
									}
								}
								try
								{
									List eks = x509.getExtendedKeyUsage();
									if (eks != null)
									{
										if (!eks.contains("2.5.29.37.0")
												&&!eks.contains("1.3.6.1.5.5.7.3.3"))
										{
											extendedUsageViolation = true;
										}
									}
								}
								catch (CertificateParsingException e1)
								{
								}
							}

						}
					}
				}
				if (unsignedEntryError)
				{
					return false;
				}

				if (!signedJar)
				{
					return false;
				}

				if (keyUsageViolation)
				{
				}

				if (extendedUsageViolation)
				{
				}
			}

		}
		catch (Exception ex)
		{
			return false;
		}
		finally
		{
			if (jarfile != null)
			{
				try
				{
					jarfile.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return true;
	}

}
