/*
 * Holds the product version and update directory that ProductXmlHandler reads, which
 * fetchConfiguration then formats into the second URL.
 */
package com.module.function.upgrade.configure;

class ProductInfo { // 更新所需的信息

	public String productVersion;
	public String updateDirectory;
	final RSMobileConfigure owner;

	ProductInfo(RSMobileConfigure owner_) {
		owner = owner_;
	}
}
