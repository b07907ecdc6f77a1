/*
 * Contract for turning an error text into a result map.
 */
package com.galdenix.bee.bl.exception.converter;

import java.util.Map;

public interface ErrorMessageConverterInterface {
    Map<String, Object> convertErrorMessage(String exdetail, Class clazz);
}
