/*
 * Specialises BeePosBLException so its attached object is a SettingDlgErrorV2. Constructors
 * without an obj argument create a fresh one, while those with obj keep what the caller passed.
 */
package com.galdenix.bee.bl.exception;

public class BeePos1Exception extends BeePosBLException {

    public BeePos1Exception(String message) {
        super(null, message);
        init();
    }

    public BeePos1Exception(String message, Object obj) {
        super(message, obj);
    }

    public BeePos1Exception(String exceptionNumber, String message) {
        super(exceptionNumber, message);
        init();
    }

    public BeePos1Exception(String exceptionNumber, String message, Throwable cause) {
        super(exceptionNumber, message, cause);
        init();
    }

    public BeePos1Exception(String exceptionNumber, String message, Throwable cause, Object obj) {
        super(exceptionNumber, message, cause, obj);
    }

    /**
     * Because of the cast, an obj that is neither a SettingDlgErrorV2 nor null makes this getter
     * throw ClassCastException.
     */
    @Override
    public SettingDlgErrorV2 getObj() {
        return (SettingDlgErrorV2) super.getObj();
    }

    private void init() {
        SettingDlgErrorV2 setting = new SettingDlgErrorV2();
        setObj(setting);
    }

}
