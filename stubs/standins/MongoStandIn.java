/*
 * Stand-in for the MongoDB server that GenericDao and MongoAuthProviderFactory connect to:
 * mongo-java-server's MemoryBackend does the storing. It answers saslStart and saslContinue so that
 * the client's SCRAM-SHA-1 sign-in with its configured user goes through; it checks no password.
 */
package standins;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import io.netty.channel.Channel;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public class MongoStandIn extends MemoryBackend {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MongoStandIn());
		server.bind("localhost", port);
		return server;
	}

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		if (command.equalsIgnoreCase("saslStart")) {
			// client-first message: "n,,n=<user>,r=<client nonce>"
			String clientFirst = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
			String clientNonce = clientFirst.substring(clientFirst.indexOf("r=") + 2);
			String serverFirst = "r=" + clientNonce + randomBase64() + ",s=" + randomBase64() + ",i=4096";
			return sasl(false, serverFirst);
		}
		if (command.equalsIgnoreCase("saslContinue")) {
			return sasl(true, "");
		}
		return super.handleCommand(channel, databaseName, command, query);
	}

	private static Document sasl(boolean done, String payload) {
		return new Document("conversationId", 1).append("done", done)
				.append("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8))).append("ok", 1.0);
	}

	private static String randomBase64() {
		byte[] bytes = new byte[18];
		RANDOM.nextBytes(bytes);
		return Base64.getEncoder().encodeToString(bytes);
	}
}
