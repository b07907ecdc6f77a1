/*
 * Version-check response whose Jackson deserialization is handed to VersionDeserializer; it adds
 * no fields beyond status.
 */
package com.galdenix.beepos.updater.client.model;

import com.galdenix.beepos.updater.client.api.converter.VersionDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = VersionDeserializer.class) 
public class VersionResult extends BaseResult{

}
