/*
 * Stand-in for the app's FTP upload server (issue 7): Apache FtpServer on 127.0.0.1, a free port,
 * one user (ftp.user/ftp.pass when those are set, else upload/upload) whose home, a temporary
 * directory, holds the heresmygps/assets/uploads/profile/resize/ folder that FileUpload,
 * SendMessage and NotificationsFragment store into. WebService serves that folder over HTTP.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The constructor starts a loopback FTP server on port 0, reading the real port back only after
 * start(), with one write-enabled user rooted at a new temporary home; stop() halts it and deletes
 * that home, deepest paths first.
 */
public class FtpHost {
    public final File home, uploads;
    public final String user, pass;
    public final int port;
    private final FtpServer server;

    FtpHost() throws Exception {
        home = Files.createTempDirectory("standin-ftp").toFile();
        uploads = new File(home, "heresmygps/assets/uploads/profile/resize");
        uploads.mkdirs();
        user = System.getProperty("ftp.user", "upload");
        pass = System.getProperty("ftp.pass", "upload");

        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(0);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        Listener listener = lf.createListener();

        FtpServerFactory sf = new FtpServerFactory();
        sf.addListener("default", listener);
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(pass);
        u.setHomeDirectory(home.getPath());
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        sf.getUserManager().save(u);
        server = sf.createServer();
        server.start();
        port = listener.getPort();
    }

    void stop() throws IOException {
        server.stop();
        try (Stream<Path> s = Files.walk(home.toPath())) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
