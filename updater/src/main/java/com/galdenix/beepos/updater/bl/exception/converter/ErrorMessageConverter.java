package com.galdenix.beepos.updater.bl.exception.converter;

import com.galdenix.beepos.updater.lib.i18n.LocaleInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Base link in a chain of responsibility: each converter fills the shared result keys, and
 * unconverted input passes to the next converter.
 */
public abstract class ErrorMessageConverter implements ErrorMessageConverterInterface {
	
	// chain of responsibility, for linking object or decorating
	private ErrorMessageConverter nextErrorMessageConverter;
	
	private final LocaleInstance l = LocaleInstance.getInstance();

	/**
	 * create the hash map to store the result
	 */
	private Map<String, Object> mapResult = new HashMap<String, Object>();

	/**
	 * Attached Next message converter to form chain of converter
	 * 
	 * @param nextErrorMessageConverter ErrorMessageConverter
	 * @return ErrorMessageConverter
	 */
	public ErrorMessageConverter setNextErrorMessageConverter(ErrorMessageConverter nextErrorMessageConverter) {

		// Returns the argument, not this, so a.setNext(b).setNext(c) builds a→b→c.
		this.nextErrorMessageConverter = nextErrorMessageConverter;

		return nextErrorMessageConverter;
	}

	@Override
	public Map<String, Object> convertErrorMessage(String exdetail, Class clazz) {
		// After convert, the map must hold CONVERT as a non-null Boolean, or the unboxing below
		// fails.
		convert(exdetail, clazz);
		// if there is no conversion, pass the object to next.

		if (nextErrorMessageConverter != null && (Boolean) this.getMap().get(ErrorMessageConverterConstant.CONVERT) == false) {
			return nextErrorMessageConverter.convertErrorMessage(exdetail, clazz);
		} else {
			return this.getMap();
		}
	}

	/**
	 * Convert
	 * 
	 * @param exdetail exdetail
	 * @param clazz    clazz
	 */
	public void convert(String exdetail, Class clazz) {

		// Defaults: the result message is the raw detail, cryptic is true and convert is false. A
		// subclass that overrides convert relies on these being set.
		this.clearMapResult();

		Map<String, Object> map = this.getMap();
		map.put(ErrorMessageConverterConstant.INITIALMESSAGE, exdetail);
		map.put(ErrorMessageConverterConstant.ERRORCODE, null);
		map.put(ErrorMessageConverterConstant.RESULTMESSAGE, exdetail);
		map.put(ErrorMessageConverterConstant.CRYPTIC, true);
		map.put(ErrorMessageConverterConstant.LINK, null);
		map.put(ErrorMessageConverterConstant.GUIDE, null);
		map.put(ErrorMessageConverterConstant.CONVERT, false);

	}

	/**
	 * Get Map
	 * 
	 * @return map
	 */
	public Map<String, Object> getMap() {
		return mapResult;
	}

	/**
	 * Clear Map Result
	 * 
	 */
	public void clearMapResult() {
		this.getMap().clear();
	}

	/**
	 * Get Resources updater
	 * 
	 * @param clazz class the message belongs to
	 * @param key   message key
	 * @return localized message
	 */
	public String getResourcesUpdater(Class clazz, String key) {
		return l.getMessageUpdater(clazz, key);
	}

}
