/*
 * Fetches update configuration in two steps. First it downloads a product list and parses it with
 * ProductXmlHandler into a ProductInfo. Next it builds a second URL from that info, downloads that
 * document, and parses it with an RSUpdateMobileHandler. The handler reports each entry to the
 * observer. decodeFeatureMap and bytesToInt unpack the base64 feature sign for that handler.
 */
package com.module.function.upgrade.configure;

import android.util.Base64;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.upgrade.BaseConfigure;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.function.upgrade.xml.XmlSaxParser;

import java.util.HashMap;
import java.util.Map;

public class RSMobileConfigure extends BaseConfigure {
	
	private HttpClientHelper httpClient;
	private String productName;
	private String channelName;// 渠道标识

	/**
     * Constructor.
     */
	public RSMobileConfigure(String productName, String channelName,
			MConfigureObserver observer) {
		httpClient = new HttpClientHelper();
		this.productName = productName;
		this.channelName = channelName;
		this.observer = observer;
	}

	// 取更新配置列表
	private boolean fetchConfiguration() {
		boolean result = false;
		try {
			// A null response is reported as ERROR and the fetch returns false.
			byte[] data = httpClient.requestBytes(HttpMethod.GET, "http://update.example/rs2011/rsrmb.xml", null);
			if (data == null) {
				if (observer != null) {
					observer.onConfigureState(ConfingureState.ERROR, null, null);
				}
				result = false;
			} else {
				// Trimming drops surrounding whitespace, since the parser rejects content before
				// the XML declaration.
				String dataString = new String(data, "utf-8").trim();
				// 处理产品配置 xml
				ProductInfo info = new ProductInfo(this);
				ProductXmlHandler pHandler = new ProductXmlHandler(this, info);
				XmlSaxParser.parse(dataString, pHandler);

				// For example, updateDirectory "D/" and productVersion "5" give
				// "D/rmb/rsupdate5.xml".
				String fileName = String.format("%srmb/rsupdate%s.xml",
						info.updateDirectory, info.productVersion);
				// Exceptions from this download or from building its string go to the catch below,
				// which reports ERROR and returns false.
				data = httpClient.requestBytes(HttpMethod.GET, fileName, null);

				// 处理mobile更新xml
				XmlSaxParser.parse(new String(data, "utf-8"),
						new RSMobileConfigure$RSUpdateMobileHandler(this, productName, channelName,
								info.updateDirectory, observer));
				// XmlSaxParser logs parse errors instead of throwing them, so true means both
				// downloads returned, not that parsing succeeded.
				result = true;// 取到
			}
		} catch (Exception e) {
			if (observer != null) {
				observer.onConfigureState(ConfingureState.ERROR, null, null);
			}
		}
		return result;
	}

	// 将4字节按little-endian顺序转为int
	public int bytesToInt(byte[] bytes) {
		// Byte i is shifted left by 8*i, so bytes[0] is the lowest byte. For example, {0x05,0,0,0}
		// gives 5 and {0,0x01,0,0} gives 256. Only the first four bytes are read.
		int addr = 0;
		for (int i = 3; i >= 0; i--)
			addr = addr | ((bytes[i] & 0xFF) << (i * 8));
		return addr;
	}

	// 前4字节为分类标志位，其后每个置位的分类依次对应4字节版本号
	public Map<Integer, Integer> decodeFeatureMap(String base64Str) {
		byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);

		byte[] buff = new byte[4];
		// The first four decoded bytes form the category bit mask. Fewer than four bytes makes
		// arraycopy throw.
		System.arraycopy(bytes, 0, buff, 0, 4);

		int flag = bytesToInt(buff);
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		int pos = 4;
		// Each set bit i consumes the next four bytes as the version of category i+1. For example,
		// mask 0x05 sets bits 0 and 2, so category 1 reads bytes 4–7 and category 3 reads bytes
		// 8–11.
		for (int i = 0; i < 32; i++) {
			if (((flag >> i) & 0x01) > 0) {
				System.arraycopy(bytes, pos, buff, 0, 4);
				map.put(i + 1, bytesToInt(buff));
				pos += 4;
			}
		}
		return map;
	}

	public boolean start(MConfigureObserver observer) {
		// The argument is not used; callbacks go to the observer given to the constructor.
		return fetchConfiguration();
	}
}
