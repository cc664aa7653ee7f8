// Starts the outside services the app talks to, as stand-ins on 127.0.0.1 (the backend and an
// MQTT broker), and points the app's settings at them: singapp.baseUrl and singapp.uploadUrl
// (read by net.RetrofitManager), singapp.mqttUrl (read by mqtt.MqttManager) and singapp.nosUrl
// (read by the NOS upload stand-in, WanAccelerator). For tests' @Before/@After and the start command.
package backend;

import java.security.SecureRandom;

public final class Services {
    public static final String BASE_URL = "singapp.baseUrl";
    public static final String UPLOAD_URL = "singapp.uploadUrl";
    public static final String MQTT_URL = "singapp.mqttUrl";
    public static final String NOS_URL = "singapp.nosUrl";

    public final MqttBroker broker;
    public final BackendServer backend;

    private Services(MqttBroker broker, BackendServer backend) {
        this.broker = broker;
        this.backend = backend;
    }

    /** Starts the broker (with a fresh secret) and the backend, and sets the four settings. */
    public static Services start() throws Exception {
        byte[] b = new byte[12];
        new SecureRandom().nextBytes(b);
        StringBuilder secret = new StringBuilder();
        for (byte x : b) secret.append(String.format("%02x", x));
        MqttBroker broker = new MqttBroker("app", secret.toString()).start();
        String mqttUrl = broker.url().replace("tcp://", "tcp://app:" + secret + "@");
        BackendServer backend = new BackendServer().start();
        backend.setMqttUrl(mqttUrl);
        System.setProperty(BASE_URL, backend.url());
        System.setProperty(UPLOAD_URL, backend.url());
        System.setProperty(MQTT_URL, mqttUrl);
        System.setProperty(NOS_URL, backend.url() + "/media/");
        return new Services(broker, backend);
    }

    /** Stops both and clears the settings. */
    public void stop() throws Exception {
        System.clearProperty(BASE_URL);
        System.clearProperty(UPLOAD_URL);
        System.clearProperty(MQTT_URL);
        System.clearProperty(NOS_URL);
        backend.stop();
        broker.stop();
    }
}
