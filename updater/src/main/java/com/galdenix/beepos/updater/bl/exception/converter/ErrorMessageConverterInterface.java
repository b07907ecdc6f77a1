/*
 * Turns exception detail text and a class into a result map.
 */
package com.galdenix.beepos.updater.bl.exception.converter;

import java.util.Map;

public interface ErrorMessageConverterInterface {

	public Map<String, Object> convertErrorMessage(String initexmessage, Class clazz);

}
