/*
 * React Native view manager for FilmPlayerView: each view is registered for host lifecycle events
 * when it is created, and is unregistered and released when dropped. Event names come from
 * FilmPlayerView.Events, and command names come from FilmPlayerView.Commands with each ordinal as
 * the id, so receiveCommand can map the id back to the enum. The url prop goes straight to the
 * view.
 */
package com.velvinia.player;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * JS 视图 FilmPlayerView：url 属性、Events 为直接事件、Commands 为命令
 */
public class FilmPlayerViewManager extends SimpleViewManager<FilmPlayerView> {
    public static final String REACT_CLASS = "FilmPlayerView";
    public static final String PROP_URL = "url";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FilmPlayerView createViewInstance(ThemedReactContext reactContext) {
        FilmPlayerView player = new FilmPlayerView(reactContext);
        // Registering lets the view follow host resume, pause and destroy; onDropViewInstance
        // undoes it.
        reactContext.addLifecycleEventListener(player);
        return player;
    }

    @Override
    public void onDropViewInstance(FilmPlayerView player) {
        super.onDropViewInstance(player);
        ((ReactContext) player.getContext()).removeLifecycleEventListener(player);
        player.release();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event maps to itself as registrationName, so JS receives event X through a prop
        // named X.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (FilmPlayerView.Events event : FilmPlayerView.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (FilmPlayerView.Commands command : FilmPlayerView.Commands.values()) {
            // The ids are ordinals, and receiveCommand maps them back through values()[commandId].
            builder.put(command.toString(), command.ordinal());
        }
        return builder.build();
    }

    @Override
    public void receiveCommand(FilmPlayerView root, int commandId, @Nullable final ReadableArray args) {
        // An id outside the enum's range throws ArrayIndexOutOfBoundsException.
        FilmPlayerView.Commands command = FilmPlayerView.Commands.values()[commandId];

        switch (command) {
            case COMMAND_INITIALIZE: {
                root.initialize();
                break;
            }
            case COMMAND_PLAY: {
                root.startPlay();
                break;
            }
            case COMMAND_PAUSE: {
                // Pause and stop go directly to the view's mFilmPlayer, while initialize, play and
                // the fullscreen commands go through the view's own methods.
                root.mFilmPlayer.pause();
                break;
            }
            case COMMAND_STOP: {
                root.mFilmPlayer.release();
                break;
            }
            case COMMAND_FULLLSCREEN: {
                root.fullScreen();
                break;
            }
            case COMMAND_EXITFULLLSCREEN: {
                root.exitFullScreen();
                break;
            }
            default:
                break;
        }
    }

    @ReactProp(name = PROP_URL)
    public void setUrl(FilmPlayerView player, String url) {
        player.setUrl(url);
    }
}
