// The MQTT broker for the tests and the start: Apache ActiveMQ run in-process with an MQTT
// connector on 127.0.0.1 at a free port, memory only. It lets in a client whose password is the
// signature the app's MqttManager makes: Base64(HMAC-SHA1(secret, client id up to "@@@")).
// Like the hosted broker the app was made for, a message published to <topic>/p2p/<client id>
// reaches that client alone, on <topic>, without a subscription of its own.
package backend;

import org.apache.activemq.broker.BrokerFilter;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.broker.ProducerBrokerExchange;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.broker.region.Subscription;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.activemq.command.ConsumerInfo;
import org.apache.activemq.command.Message;
import org.apache.activemq.command.ConnectionInfo;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MqttBroker {
    /** Between a topic and a client id: a point-to-point message. */
    public static final String P2P = "/p2p/";
    private final String userName;
    private final String secret;
    private BrokerService service;
    private String url;
    private final Set<String> clients = ConcurrentHashMap.newKeySet();

    public MqttBroker(String userName, String secret) {
        this.userName = userName;
        this.secret = secret;
    }

    /** The password a client with this id must give. */
    public static String sign(String clientId, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] sig = mac.doFinal(clientId.split("@@@")[0].getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sig);
    }

    public MqttBroker start() throws Exception {
        service = new BrokerService();
        service.setBrokerName("singapp-" + System.nanoTime());
        service.setPersistent(false);
        service.setUseJmx(false);
        service.setUseShutdownHook(false);
        service.setAdvisorySupport(false);
        service.setDataDirectoryFile(Files.createTempDirectory("singapp-broker").toFile());
        service.setPlugins(new BrokerPlugin[]{next -> new BrokerFilter(next) {
            @Override
            public void addConnection(ConnectionContext context, ConnectionInfo info) throws Exception {
                if (!userName.equals(info.getUserName())
                        || !sign(info.getClientId(), secret).equals(info.getPassword())) {
                    throw new SecurityException("bad user name or password for " + info.getClientId());
                }
                super.addConnection(context, info);
                clients.add(info.getClientId());
            }

            @Override
            public void send(ProducerBrokerExchange exchange, Message message) throws Exception {
                String name = message.getDestination().getPhysicalName();
                int at = name.indexOf(".p2p.");
                if (message.getDestination().isTopic() && at > 0) {
                    message = message.copy();
                    message.setProperty("p2pTo", name.substring(at + 5));
                    message.setDestination(new ActiveMQTopic(name.substring(0, at)));
                }
                super.send(exchange, message);
            }

            @Override
            public Subscription addConsumer(ConnectionContext context, ConsumerInfo info) throws Exception {
                if (info.getDestination().isTopic() && context.getClientId() != null) {
                    String only = "(p2pTo IS NULL OR p2pTo = '" + context.getClientId().replace("'", "''") + "')";
                    info.setSelector(info.getSelector() == null ? only : "(" + info.getSelector() + ") AND " + only);
                }
                return super.addConsumer(context, info);
            }

            @Override
            public void removeConnection(ConnectionContext context, ConnectionInfo info, Throwable error) throws Exception {
                clients.remove(info.getClientId());
                super.removeConnection(context, info, error);
            }
        }});
        // A broker started again after stop() listens on its first port, so clients find it there.
        TransportConnector connector = service.addConnector("mqtt://127.0.0.1:" + (url == null ? 0 : URI.create(url).getPort()));
        service.start();
        service.waitUntilStarted();
        url = "tcp://127.0.0.1:" + connector.getConnectUri().getPort();
        return this;
    }

    /** The ids of the clients connected now. */
    public Set<String> clients() {
        return new HashSet<>(clients);
    }

    /** tcp://127.0.0.1:port */
    public String url() {
        return url;
    }

    public void stop() throws Exception {
        if (service != null) {
            service.stop();
            service.waitUntilStopped();
        }
    }
}
