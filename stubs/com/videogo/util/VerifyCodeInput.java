/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.util;

/** The verify-code prompt; only its listener is used. */
public class VerifyCodeInput {
    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }
}
