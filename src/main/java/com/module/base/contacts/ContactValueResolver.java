/*
 * Maps one raw string value to a list of resolved strings.
 */
package com.module.base.contacts;

import java.util.List;

public interface ContactValueResolver {
	List<String> resolveValues(String rawValue);

}
