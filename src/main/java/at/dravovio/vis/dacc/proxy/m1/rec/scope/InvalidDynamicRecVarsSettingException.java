/*
 * Checked exception raised with a message when the dynamic record-variable settings are invalid.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.vis.dacc.CommunicationException;

public class InvalidDynamicRecVarsSettingException extends CommunicationException {

    private static final long serialVersionUID = 1L;

    public InvalidDynamicRecVarsSettingException(String s) {
        super(s);
    }

}
