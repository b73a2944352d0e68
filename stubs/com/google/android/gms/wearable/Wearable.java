package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play services wearable data layer, which these machines lack. Its one
 * connected node is the other side of this same app: a message sent to it is handed to the app's
 * listener services that the manifest declares, by starting them as Play services would. No network.
 */
public class Wearable {

    public static final Api API = new Api();

    private static final Node OTHER_SIDE = new Node() {
        @Override
        public String getId() {
            return "other-side";
        }
    };

    public static final NodeApi NodeApi = new NodeApi() {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return new PendingResult<GetConnectedNodesResult>() {
                @Override
                public GetConnectedNodesResult await() {
                    return new GetConnectedNodesResult() {
                        @Override
                        public List<Node> getNodes() {
                            return Collections.singletonList(OTHER_SIDE);
                        }
                    };
                }
            };
        }
    };

    public static final MessageApi MessageApi = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            Context context = client.getContext();
            Intent message = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION)
                    .setPackage(context.getPackageName())
                    .putExtra(WearableListenerService.EXTRA_PATH, path)
                    .putExtra(WearableListenerService.EXTRA_DATA, data);
            List<ResolveInfo> listeners = context.getPackageManager().queryIntentServices(message, 0);
            for (ResolveInfo listener : listeners) {
                context.startService(new Intent(message).setClassName(context, listener.serviceInfo.name));
            }
            return new PendingResult<SendMessageResult>() {
                @Override
                public SendMessageResult await() {
                    return new SendMessageResult() {
                    };
                }
            };
        }
    };
}
