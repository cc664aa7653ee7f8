package com.tormedor.mqtt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.UserUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttManager {
    public static String ACTION = "MQTTSINGACTION";
    public static String CODE_EXTRA = "MQTTSINGCODE";
    public static String MSG_EXTRA = "";
    public static String HISTORY_ACTION = "MQTTSINGHISTORYMSG";
    private MqttClient client;
    private java.lang.String brokerUrl;
    private java.lang.String clientIdPrefix;
    java.lang.String token;
    private java.lang.String userName;
    private java.lang.String secret;
    private Context context;
    MemoryPersistence persistence = new MemoryPersistence();
    private static String TAG = "";
    private java.lang.String topicPrefix;
    String clientId;
    private PushMessageEntity pushMessage=new PushMessageEntity();
    public MqttManager(Context context){
        this.context = context;
        Logger.d("BuildConfig.ISDEBUGrelease",new Object[0]);
        if ("debug".equals("release")) {
            brokerUrl = "";
            userName = "";
            secret = "";
            topicPrefix = "common_app_message_dev";
            clientIdPrefix = "GID_common_app_message_dev";
        } else {
            brokerUrl = "";
            userName = "";
            secret = "";
            topicPrefix = "common_app_message_prod";
            clientIdPrefix = "GID_common_app_message_prod";
        }
        // Setting singapp.mqttUrl = tcp://userName:secret@host:port; unset, the constants above stay.
        String setting = System.getProperty("singapp.mqttUrl");
        if (setting != null) {
            java.net.URI u = java.net.URI.create(setting);
            brokerUrl = u.getScheme() + "://" + u.getHost() + ":" + u.getPort();
            userName = u.getUserInfo().split(":", 2)[0];
            secret = u.getUserInfo().split(":", 2)[1];
        }
        connect();
    }

    public void connect() {
        try {
            String id = UserUtils.getUserInfo(context).getUserId();
            clientId = clientIdPrefix + "@@@" + id;
            Log.e(TAG, clientId + "----------clientid---");
            client = new MqttClient(brokerUrl, clientId, persistence);
            MqttConnectOptions options = new MqttConnectOptions();
            System.out.println("Connecting to broker: " + brokerUrl);
            token = SignUtils.hmacSha1(clientId.split("@@@")[0], secret);
            final String topics[] = {
                    topicPrefix+"/notice/",
                    topicPrefix+""
            };
            final int qos[] = {
                    0,0
            };
            options.setUserName(userName);// mqtt username
            options.setServerURIs(new String[]{brokerUrl});
            options.setPassword(token.toCharArray());  //mqtt psw
            options.setCleanSession(true);
            options.setKeepAliveInterval(30);
            options.setAutomaticReconnect(true);
            client.setCallback(new MqttCallbackExtended() {

                @Override
                public void connectComplete(boolean b, String s)

                {
                    Log.e("mqttutil", "connect success");
                    try {
                        client.subscribe(topics, qos);

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void connectionLost(Throwable throwable) {
                    System.out.println("mqtt connection lost");

                }

                @Override
                public void messageArrived(java.lang.String s, MqttMessage mqttMessage) throws Exception {
                    dispatchMessage(mqttMessage);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    System.out.println(
                            "deliveryComplete:" + iMqttDeliveryToken.getMessageId());
                }
            });

            client.connect(options);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("maxPushNum", 1);
            jsonObject.put("pushOrder", "DESC");
            Log.i("history",jsonObject.toJSONString());
            MqttMessage mqttMessage = new MqttMessage(jsonObject.toJSONString().getBytes());
            mqttMessage.setQos(1);
            client.publish("$SYS/getOfflineMsg",mqttMessage);

            client.subscribe(topics, qos);

        } catch (Exception e) {
            e.printStackTrace();
            reconnectLater();
        }
    }

    /**
     * Takes the place of the client that connect() opened: both use the same client id, which the
     * broker lets only one connection hold, so that one is closed first and disconnect() closes
     * this one.
     */
    public void connectWithHistory() {
        disconnect();
        try {
            MemoryPersistence persistence = new MemoryPersistence();
            String id = UserUtils.getUserInfo(context).getUserId();
            clientId = clientIdPrefix + "@@@" + id;
            Log.e(TAG, clientId + "----------clientid---");
            client = new MqttClient(brokerUrl, clientId, persistence);
            MqttConnectOptions options = new MqttConnectOptions();
            System.out.println("Connecting to broker: " + brokerUrl);
            token = SignUtils.hmacSha1(clientId.split("@@@")[0], secret);
            final String topics[] = {
                    topicPrefix + "/11"
            };
            final int qos[] = {
                    1
            };
            options.setUserName(userName);// mqtt username
            options.setPassword(token.toCharArray());  //mqtt psw
            options.setServerURIs(new String[]{brokerUrl});
            options.setCleanSession(false);
            options.setKeepAliveInterval(90);
            options.setAutomaticReconnect(true);
            client.setCallback(new MqttCallbackExtended() {

                             @Override
                             public void connectComplete(boolean b, String s)

                             {
                                 Log.i("history","success===="+s);
                                 try {
                                     client.subscribe(topics, qos);

                                 } catch (MqttException e) {
                                     e.printStackTrace();
                                 }

                             }

                             @Override
                             public void connectionLost(Throwable throwable) {
                                 Log.i("history",throwable.toString());

                             }

                             @Override
                             public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                                 Log.i("history",topic+"=======message====");
                                 JSONObject jsonObject = JSONObject.parseObject(mqttMessage.toString());
                                 Log.i("history",jsonObject+"=======message====");
                                 final int code = jsonObject.getIntValue("code");
                                 String databodyJson = JSON.toJSONString(jsonObject.getJSONObject("data").getJSONObject("databody"));
                                 Intent intent = new Intent();
                                 intent.setAction(HISTORY_ACTION);
                                 intent.setPackage(context.getPackageName());
                                 intent.putExtra(CODE_EXTRA, code);
                                 intent.putExtra(MSG_EXTRA, databodyJson);
                                 context.sendBroadcast(intent);

                             }

                             @Override
                             public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                                 Log.i("history",
                                         "tokenid===" + iMqttDeliveryToken.getMessageId());
                             }
                         }

            );

            client.connect(options);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("maxPushNum", 1);
            jsonObject.put("pushOrder", "DESC");
            Log.i("history",jsonObject.toJSONString());
            MqttMessage mqttMessage = new MqttMessage(jsonObject.toJSONString().getBytes());
            mqttMessage.setQos(1);
            client.publish("$SYS/getOfflineMsg",mqttMessage);

        } catch (Exception e) {
            e.printStackTrace();
            reconnectLater();
        }
    }

    /**
     * Automatic reconnect only follows a connection that was lost, so after a first connect that
     * failed the client's reconnect cycle is started here (it retries at growing intervals).
     */
    private void reconnectLater() {
        try {
            if (client != null && !client.isConnected()) {
                client.reconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    private void dispatchMessage(MqttMessage msg) {
        Log.d(TAG, "kaiTest dispatchMsg mqttMessage.toString() : " + msg.toString());

        try {
            JSONObject jsonObject = JSONObject.parseObject(msg.toString());
            int code = jsonObject.getIntValue("code");
            Intent intent = new Intent();
            intent.setAction(ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(CODE_EXTRA, code);
            intent.putExtra(MSG_EXTRA, jsonObject.toJSONString());
            context.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void disconnect(){
        if (client != null) {
            try {
                // A client that never connected (or is between reconnects) is closed all the same.
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
                Log.e("mqttutil", "------Mqttexit-----");
            } catch (MqttException e) {
                e.printStackTrace();
                Log.e("mqttutil", e.toString() + "---MqttException--");
            }
        }
    }
}
