package com.mofang.api;

public interface IEventsHandler {
    void onEvent(EventArgs e);

    /**
     * A game event: its name and data.
     */
    class EventArgs extends com.mofang.api.EventArgs {
    }
}
