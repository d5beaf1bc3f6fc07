/*
 * Registers IjkPlayerView with React Native as "IjkRNView". It creates each view and ties it to
 * host lifecycle events, exports the view's event names and numbered commands, routes incoming
 * commands to the view, and forwards the url prop.
 */
package com.obroRex;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class IjkViewManager extends SimpleViewManager<IjkPlayerView> {
	public static final String REACT_CLASS = "IjkRNView";
	public static final String PROP_URL = "url";

	@Override
	public String getName() {
		return REACT_CLASS;
	}

	@Override
	public IjkPlayerView createViewInstance(ThemedReactContext reactContext) {
		IjkPlayerView player = new IjkPlayerView(reactContext);
		// Registering the view lets onHostDestroy release its player when the host is destroyed.
		reactContext.addLifecycleEventListener(player);
		return player;
	}

	@Override
	public void onDropViewInstance(IjkPlayerView player) {
		super.onDropViewInstance(player);
		((ReactContext) player.getContext()).removeLifecycleEventListener(player);
		player.release();
	}

	@Nullable
	@Override
	public Map getExportedCustomDirectEventTypeConstants() {
		// Maps each event name to itself as registrationName, so JS receives onPlayEnd and the
		// other events as props of the same name.
		MapBuilder.Builder builder = MapBuilder.builder();
		for (IjkPlayerView.Events event : IjkPlayerView.Events.values()) {
			builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
		}
		return builder.build();
	}

	@Override
	public Map<String, Integer> getCommandsMap() {
		// Keys are the command strings and values their ordinals, which receiveCommand turns back
		// into constants.
		MapBuilder.Builder builder = MapBuilder.builder();
		for (IjkPlayerView.Commands command : IjkPlayerView.Commands.values()) {
			builder.put(command.toString(), command.ordinal());
		}

		return builder.build();
	}

	@Override
	public void receiveCommand(IjkPlayerView root, int commandId, @Nullable final ReadableArray args) {
		// commandId is the ordinal exported by getCommandsMap; an id outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException.
		IjkPlayerView.Commands command = IjkPlayerView.Commands.values()[commandId];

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
			    root.pausePlay();
				break;
			}
			case COMMAND_STOP: {
			    root.stopPlay();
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
	public void setUrl(IjkPlayerView player, String url) {
		// Runs whenever JS sets the url prop; the constructor already found the player, so this
		// works before initialize().
		player.setUrl(url);
	}
}
