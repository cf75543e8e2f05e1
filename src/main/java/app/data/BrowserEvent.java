package app.data;

/**
 * Names the web view that should reload once the "not a trusted domain" dialog is closed.
 * TrustedDomainCache posts it through dialogEventsLiveData and each screen reacts to its own.
 */
public enum BrowserEvent {
    Reload5gWebView,
    ReloadBillPPSWebview,
    ReloadBillWebview,
    ReloadContactUsLiveChatWebView,
    ReloadDynamicLinkInAppWebview,
    ReloadGeneralWebview,
    ReloadNativeBarWebview,
    ReloadPaymentMethodWebBrowser,
    ReloadRoamDayPassCoverageAndChargesWebView,
    ReloadTopUpAddOnWebView,
    ReloadUPlanWebview,
    ReloadVASAndContractRenewal,
    ReloadWebBrowser
}
