/*
 * Callback for a Facebook invite: invited ids on success, or failure.
 */
package com.taltevel.helper;

import java.util.List;

public interface FBInviteListener {
    public void onInviteSuccess(List<String> ids);
    public void onInviteFailed();
}
