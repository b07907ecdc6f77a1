/*
 * Links other converters into a chain during construction and hands every conversion to its head,
 * which passes on until a converter reports a conversion.
 */
package com.galdenix.beepos.updater.bl.exception.converter;

import java.util.Map;

public abstract class ErrorMessageConverterClient extends ErrorMessageConverter {

	private ErrorMessageConverter firstErrorMessageConverter;
	private ErrorMessageConverter lastErrorMessageConverter;

	public ErrorMessageConverterClient() {
		// Runs inside this constructor, so fields a subclass initializes in its own declarations
		// are not yet set when setChain is called.
		this.setChain();
	}

	/**
	 * Builds the converter chain; subclasses add each converter with
	 * setErrorMessageConverter in order.
	 * 
	 */
	public abstract void setChain();
	
	/**
	 * Set Converter
	 * 
	 * @param nextErrorMessageConverter nextErrorMessageConverter
	 */
	public void setErrorMessageConverter(ErrorMessageConverter nextErrorMessageConverter) {
		
		// Appends at the tail; the first call makes the converter both head and tail.
		if (lastErrorMessageConverter != null) {
			
			lastErrorMessageConverter.setNextErrorMessageConverter(nextErrorMessageConverter);
			lastErrorMessageConverter = nextErrorMessageConverter;
		
		} else {
			
			firstErrorMessageConverter = nextErrorMessageConverter;
			lastErrorMessageConverter = nextErrorMessageConverter;
		}
	}

	/**
	 * getFirstErrorMessageConverter
	 * @return ErrorMessageConverter
	 */
	public ErrorMessageConverter getFirstErrorMessageConverter() {
		return firstErrorMessageConverter;
	}

	/**
	 * getLastErrorMessageConverter
	 * @return ErrorMessageConverter
	 */
	public ErrorMessageConverter getLastErrorMessageConverter() {
		return lastErrorMessageConverter;
	}

	/**
	 * convertErrorMessage
	 */
	@Override
	public Map<String, Object> convertErrorMessage( String exdetail, Class clazz) {
		// Needs setChain to have added at least one converter, otherwise the head is null.
		return firstErrorMessageConverter.convertErrorMessage(exdetail, clazz);
	}

}
