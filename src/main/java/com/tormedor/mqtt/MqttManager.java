package com.tormedor.mqtt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f.a.f;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.UserUtils;

import org.b.a.a.a.m;
import org.b.a.a.a.n;
import org.b.a.a.a.p;
import org.b.a.a.a.r;
import org.b.a.a.a.s;

public class MqttManager {
    public static String ACTION = "MQTTSINGACTION";
    public static String CODE_EXTRA = "MQTTSINGCODE";
    public static String MSG_EXTRA = "";
    public static String HISTORY_ACTION = "MQTTSINGHISTORYMSG";
    private n client;
    private java.lang.String brokerUrl;
    private java.lang.String clientIdPrefix;
    java.lang.String token;
    private java.lang.String userName;
    private java.lang.String secret;
    private Context context;
    org.b.a.a.a.c.a_2 persistence = new org.b.a.a.a.c.a_2();
    private static String TAG = "";
    private java.lang.String topicPrefix;
    String clientId;
    private PushMessageEntity pushMessage=new PushMessageEntity();
    public MqttManager(Context context){
        this.context = context;
        f.b("BuildConfig.ISDEBUGrelease",new Object[0]);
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
        connect();
    }

    public void connect() {
        try {
            String id = UserUtils.getUserInfo(context).getUserId();
            clientId = clientIdPrefix + "@@@" + id;
            Log.e(TAG, clientId + "----------clientid---");
            client = new n(brokerUrl, clientId, persistence);
            p options = new p();
            System.out.println("Connecting to broker: " + brokerUrl);
            token = SignUtils.hmacSha1(clientId.split("@@@")[0], secret);
            final String topics[] = {
                    topicPrefix+"/notice/",
                    topicPrefix+""
            };
            final int qos[] = {
                    0,0
            };
            options.a(userName);// mqtt username
            options.a(new String[]{brokerUrl});
            options.a(token.toCharArray());  //mqtt psw
            options.a(true);
            options.a(30);
            options.b(true);
            client.a(new m() {

                @Override
                public void a(boolean b, String s)

                {
                    Log.e("mqttutil", "connect success");
                    try {
                        client.a(topics, qos);

                    } catch (r e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void a(Throwable throwable) {
                    System.out.println("mqtt connection lost");

                }

                @Override
                public void a(java.lang.String s, s mqttMessage) throws Exception {
                    dispatchMessage(mqttMessage);
                }

                @Override
                public void a(org.b.a.a.a.f iMqttDeliveryToken) {
                    System.out.println(
                            "deliveryComplete:" + iMqttDeliveryToken.i());
                }
            });

            client.a(options);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("maxPushNum", 1);
            jsonObject.put("pushOrder", "DESC");
            Log.i("history",jsonObject.toJSONString());
            s mqttMessage = new s(jsonObject.toJSONString().getBytes());
            mqttMessage.b(1);
            client.a("$SYS/getOfflineMsg",mqttMessage);

            client.a(topics, qos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connectWithHistory() {
        try {
            org.b.a.a.a.c.a_2 persistence = new org.b.a.a.a.c.a_2();
            String id = UserUtils.getUserInfo(context).getUserId();
            clientId = clientIdPrefix + "@@@" + id;
            Log.e(TAG, clientId + "----------clientid---");
            final n client = new n(brokerUrl, clientId, persistence);
            p options = new p();
            System.out.println("Connecting to broker: " + brokerUrl);
            token = SignUtils.hmacSha1(clientId.split("@@@")[0], secret);
            final String topics[] = {
                    topicPrefix + "/11"
            };
            final int qos[] = {
                    1
            };
            options.a(userName);// mqtt username
            options.a(token.toCharArray());  //mqtt psw
            options.a(new String[]{brokerUrl});
            options.a(false);
            options.a(90);
            options.b(true);
            client.a(new m() {

                             @Override
                             public void a(boolean b, String s)

                             {
                                 Log.i("history","success===="+s);
                                 try {
                                     client.a(topics, qos);

                                 } catch (r e) {
                                     e.printStackTrace();
                                 }

                             }

                             @Override
                             public void a(Throwable throwable) {
                                 Log.i("history",throwable.toString());

                             }

                             @Override
                             public void a(java.lang.String s, s mqttMessage) throws Exception {
                                 Log.i("history",s+"=======message====");
                                 JSONObject jsonObject = (JSONObject) JSONObject.parseObject(mqttMessage.toString());
                                 Log.i("history",jsonObject+"=======message====");
                                 final int sub = jsonObject.getIntValue("code");
                                 String s1 = JSON.toJSONString(jsonObject.getJSONObject("data").getJSONObject("databody"));
                                 Intent intent = new Intent();
                                 intent.setAction(HISTORY_ACTION);
                                 intent.setPackage(context.getPackageName());
                                 intent.putExtra(CODE_EXTRA, sub);
                                 intent.putExtra(MSG_EXTRA, s1);
                                 context.sendBroadcast(intent);

                             }

                             @Override
                             public void a(org.b.a.a.a.f iMqttDeliveryToken) {
                                 Log.i("history",
                                         "tokenid===" + iMqttDeliveryToken.i());
                             }
                         }

            );

            client.a(options);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("maxPushNum", 1);
            jsonObject.put("pushOrder", "DESC");
            Log.i("history",jsonObject.toJSONString());
            s mqttMessage = new s(jsonObject.toJSONString().getBytes());
            mqttMessage.b(1);
            client.a("$SYS/getOfflineMsg",mqttMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dispatchMessage(s msg) {
        Log.d(TAG, "kaiTest dispatchMsg mqttMessage.toString() : " + msg.toString());

        try {
            JSONObject jsonObject = (JSONObject) JSONObject.parseObject(msg.toString());
            int index = jsonObject.getIntValue("code");
            Intent intent = new Intent();
            intent.setAction(ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(CODE_EXTRA, index);
            intent.putExtra(MSG_EXTRA, jsonObject.toJSONString());
            context.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void disconnect(){
        if (client != null) {
            try {
                client.b();
                client.h();
                Log.e("mqttutil", "------Mqttexit-----");
            } catch (r e) {
                e.printStackTrace();
                Log.e("mqttutil", e.toString() + "---MqttException--");
            }
        }
    }
}
