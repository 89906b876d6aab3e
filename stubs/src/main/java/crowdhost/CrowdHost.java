/*
 * Stand-in for Crowd, the host that loads this plug-in: it reads the plug-in's descriptor, joins
 * the plug-in's classes as Crowd's injection would, over an in-memory TPIDM directory, and serves
 * the REST module on localhost with Jersey 1.
 */
package crowdhost;

import com.atlassian.crowd.password.encoder.InternalPasswordEncoder;
import com.prilano.crowd.plugin.impl.AccountIntegrationServiceImpl;
import com.prilano.crowd.plugin.impl.AccountServiceImpl;
import com.prilano.crowd.plugin.model.Constant;
import com.prilano.crowd.plugin.rest.TPIDMResource;
import com.prilano.crowd.plugin.rest.interceptor.RunnableExceptionMapper;
import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Settings (system properties): crowd.port, default 8095; crowd.home, the home directory that
 * holds app.properties, default stubs/crowd-home.
 */
public class CrowdHost {
    private static final Logger log = LoggerFactory.getLogger(CrowdHost.class);

    private final InMemoryDirectoryManager directoryManager;
    private final String url;
    private final HttpServer server;

    public CrowdHost(int port, File homeDirectory) throws Exception {
        Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(CrowdHost.class.getResourceAsStream("/atlassian-plugin.xml"));
        // Only the first rest module and the first encoder module of the descriptor are read, and
        // no other module is loaded, whereas Crowd loads every module the descriptor declares.
        Element rest = (Element) descriptor.getElementsByTagName("rest").item(0);
        Element encoder = (Element) descriptor.getElementsByTagName("encoder").item(0);
        // The TPIDM directory, configured with the plug-in's password encoder.
        directoryManager = new InMemoryDirectoryManager(Constant.TP_DIRECTORY,
                (InternalPasswordEncoder) Class.forName(encoder.getAttribute("class")).getDeclaredConstructor().newInstance());
        TPIDMResource resource = new TPIDMResource(
                new AccountIntegrationServiceImpl(new AccountServiceImpl(directoryManager), () -> homeDirectory));
        DefaultResourceConfig config = new DefaultResourceConfig();
        config.getSingletons().addAll(Arrays.asList(resource, new RunnableExceptionMapper(), new JacksonJaxbJsonProvider(),
                new InterceptorChainDispatchAdapter()));
        url = "http://127.0.0.1:" + port + "/crowd/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/";
        server = HttpServerFactory.create(url, config);
        server.start();
        log.info("TPIDM REST 接口: POST " + url + "tpidm");
    }

    public static void main(String[] args) throws Exception {
        new CrowdHost(Integer.getInteger("crowd.port", 8095), new File(System.getProperty("crowd.home", "stubs/crowd-home")));
        Thread.currentThread().join();
    }

    public InMemoryDirectoryManager getDirectoryManager() {
        return directoryManager;
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }
}
