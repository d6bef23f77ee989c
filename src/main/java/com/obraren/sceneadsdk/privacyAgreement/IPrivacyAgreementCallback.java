package com.obraren.sceneadsdk.privacyAgreement;

/**
 * 隐私政策同意后的回调
 */
public interface IPrivacyAgreementCallback {

    void doAfterAgreed();
}
