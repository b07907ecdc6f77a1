/*
 * Jackson target whose fields stay untyped, so message and data of any shape can be read.
 */
package com.galdenix.cloud.syncengine.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Reply of branch/usr: the users of a branch. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchUsrResult {

    public Boolean status;
    public Object message;
    public Object data;
}
