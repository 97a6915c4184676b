package ftpserverstub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the FTP server (a z/OS host in real use): Apache FtpServer on localhost port 21,
 * the port FtpUtils connects to, with one user who may write, over the root folder given as the
 * first argument. A DSN "A.B.C" is entered as cd 'A' and then cd B.C, so it needs the folder
 * <root>/'A'/B.C. Only the tests and the README's command use it.
 */
public class FtpServerStandIn {

  public static final String USER = "ftpuser";
  public static final String PASSWORD = "ftppass";

  public static FtpServer start(String rootDir) throws Exception {
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("localhost");
    listener.setPort(21);

    UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
    BaseUser user = new BaseUser();
    user.setName(USER);
    user.setPassword(PASSWORD);
    user.setHomeDirectory(new File(rootDir).getAbsolutePath());
    List authorities = new ArrayList();
    authorities.add(new WritePermission());
    user.setAuthorities(authorities);
    userManager.save(user);

    FtpServerFactory factory = new FtpServerFactory();
    factory.addListener("default", listener.createListener());
    factory.setUserManager(userManager);
    FtpServer server = factory.createServer();
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    start(args[0]);
    System.out.println("FTP server stand-in on localhost:21, user " + USER + ", password " + PASSWORD + ", root " + args[0]);
  }
}
