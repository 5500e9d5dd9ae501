package com.cyratro.sdk.core.action

/**
 * Events supported by AdActivity presenter
 */
enum class PresenterEvent {

    /**
     * when an tracking pixel intent is broadcasted
     */
    OnPresenterTracking,

    /**
     * when an ready action is broadcasted
     */
    OnPresenterReady,

    /**
     * when an error happens
     */
    OnPresenterError,

    /**
     * when the presenter is closed
     */
    OnPresenterClose,

    /**
     * when the banner is clicked
     */
    OnPresenterClick,

    /**
     * when the presenter is interrupted
     */
    OnPresenterInterrupt
}
