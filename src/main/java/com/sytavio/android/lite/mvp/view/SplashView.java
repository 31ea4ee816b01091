package com.sytavio.android.lite.mvp.view;

public interface SplashView {
    /** Takes the reports that arrive after the screen has stopped, and does nothing with them. */
    SplashView NO_OP = new SplashView() {
        @Override
        public void openMainScreen() {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void showConfigurationError() {
        }

        @Override
        public void showConnectionError() {
        }
    };

    /**
     * SplashPresenter.load calls showProgress and then one of the other three, either directly or
     * from its loader.
     */
    void openMainScreen();

    void showProgress();

    void showConfigurationError();

    void showConnectionError();
}
