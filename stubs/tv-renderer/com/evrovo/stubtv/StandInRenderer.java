/*
 * Serves a UPnP MediaRenderer device on this machine whose AVTransport only stores the URI it is
 * set and switches between stopped, playing and paused on command; unlike a TV, it fetches and
 * plays nothing, so its position is fixed and seek and the other media actions do nothing. Each
 * state change is stored in the LastChange variable and fired to subscribers 250 ms later on a
 * daemon thread. The URI, the state and the service are static, so every renderer in the JVM
 * shares them, and starting a new one resets them.
 */
package com.evrovo.stubtv;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.gena.IncomingSubscribeRequestMessage;
import org.jupnp.model.message.gena.OutgoingSubscribeResponseMessage;
import org.jupnp.model.resource.ServiceEventSubscriptionResource;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.protocol.ProtocolFactoryImpl;
import org.jupnp.protocol.sync.ReceivingSubscribe;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

/**
 * Stands in for the TV that a video is cast to (投屏: a DLNA media renderer on the network), a device that can't be had
 * here: a plain UPnP media renderer on this machine (jupnp, its AVTransport service only) that keeps the media URI it
 * is given and its transport state, which it tells its subscribers (LastChange events). The start command starts it
 * with the stub server.
 */
public final class StandInRenderer implements AutoCloseable {

    private static volatile String sUri;
    private static volatile TransportState sState = TransportState.NO_MEDIA_PRESENT;
    private static volatile LocalService<Transport> sTransport;
    private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in TV events");
        thread.setDaemon(true);
        return thread;
    });

    private final UpnpService upnp;

    private StandInRenderer(String name) throws Exception {
        sUri = null;
        sState = TransportState.NO_MEDIA_PRESENT;
        // a plain JVM configuration (the app's host reports an Android VM, which jupnp's default refuses); it takes
        // event subscriptions from this machine's network, whatever its address range; its HTTP is a server of its
        // own, as a TV's is (jupnp's default, the shared JettyServletContainer.INSTANCE, is also the app's cast
        // service's, which stops it when the casting screen is closed)
        upnp = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(0, 0, false) {
            @Override
            public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
                return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new OwnHttpServer(),
                        networkAddressFactory.getStreamListenPort()));
            }
        }) {
            @Override
            protected ProtocolFactory createProtocolFactory() {
                return new ProtocolFactoryImpl(this) {
                    @Override
                    protected ReceivingSubscribe createReceivingSubscribe(StreamRequestMessage message) {
                        return new Subscribe(getUpnpService(), message);
                    }
                };
            }
        };
        upnp.startup();
        @SuppressWarnings("unchecked")
        LocalService<Transport> transport = new AnnotationLocalServiceBinder().read(Transport.class);
        transport.setManager(new DefaultServiceManager<>(transport, Transport.class));
        sTransport = transport;
        upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN(java.util.UUID.nameUUIDFromBytes(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)))),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails(name), transport));
    }

    public static StandInRenderer start(String name) throws Exception {
        return new StandInRenderer(name);
    }

    /** The media the renderer was given, or null. */
    public String uri() {
        return sUri;
    }

    public TransportState state() {
        return sState;
    }

    @Override
    public void close() {
        upnp.shutdown();
    }

    /** The renderer's own HTTP server (Jetty), started and stopped with the renderer alone. */
    private static final class OwnHttpServer implements ServletContainerAdapter {

        private final Server server = new Server();

        @Override
        public void setExecutorService(ExecutorService executorService) {
        }

        @Override
        public synchronized int addConnector(String host, int port) throws IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            if (server.isStarted()) {
                try {
                    connector.start();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            return connector.getLocalPort();
        }

        @Override
        public synchronized void registerServlet(String contextPath, Servlet servlet) {
            if (server.getHandler() != null) {
                return;
            }
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            if (contextPath != null && !contextPath.isEmpty()) {
                context.setContextPath(contextPath);
            }
            context.addServlet(new ServletHolder(servlet), "/*");
            server.setHandler(context);
        }

        @Override
        public synchronized void startIfNotRunning() {
            if (!server.isStarted() && !server.isStarting()) {
                try {
                    server.start();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public synchronized void stopIfRunning() {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A subscription to the renderer's events, the callback on this machine's network. */
    private static class Subscribe extends ReceivingSubscribe {

        Subscribe(UpnpService upnp, StreamRequestMessage message) {
            super(upnp, message);
        }

        @Override
        protected OutgoingSubscribeResponseMessage executeSync() {
            ServiceEventSubscriptionResource resource = getUpnpService().getRegistry()
                    .getResource(ServiceEventSubscriptionResource.class, getInputMessage().getUri());
            if (resource == null) {
                return null;
            }
            IncomingSubscribeRequestMessage request = new IncomingSubscribeRequestMessage(getInputMessage(), resource.getModel());
            if (request.getSubscriptionId() != null) {
                return processRenewal(resource.getModel(), request);
            }
            if (request.hasNotificationHeader() && !request.getCallbackURLs().isEmpty()) {
                return processNewSubscription(resource.getModel(), request);
            }
            return new OutgoingSubscribeResponseMessage(UpnpResponse.Status.PRECONDITION_FAILED);
        }
    }

    /** The AVTransport of the renderer: one instance, it plays what it was given. */
    public static class Transport extends AbstractAVTransportService {

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }

        @Override
        public void setAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metaData) {
            sUri = uri;
            state(TransportState.STOPPED);
        }

        /**
         * The next URI is dropped, so nothing is queued to follow the current media.
         */
        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metaData) {
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(sUri, "");
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(sState);
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            // No media plays, so the position is fixed: track 1, one minute long, at 00:00:00,
            // with the set URI or an empty one.
            return new PositionInfo(1, "00:01:00", sUri == null ? "" : sUri, "00:00:00", "00:00:00");
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public void stop(UnsignedIntegerFourBytes id) {
            state(TransportState.STOPPED);
        }

        @Override
        public void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            if (sUri == null) throw new AVTransportException(701, "no media");
            // Only the state changes; it stays PLAYING until stop or pause is called, since no
            // playback runs to an end.
            state(TransportState.PLAYING);
        }

        @Override
        public void pause(UnsignedIntegerFourBytes id) throws AVTransportException {
            if (sState != TransportState.PLAYING) throw new AVTransportException(701, "transition not available");
            state(TransportState.PAUSED_PLAYBACK);
        }

        /**
         * The new transport state, told to the subscribers a moment later (UPnP drops a LastChange event sent within
         * 200 ms of the one before); fired under the service's lock, which the actions hold.
         */
        private void state(TransportState state) {
            sState = state;
            getLastChange().setEventedValue(getDefaultInstanceID(), new AVTransportVariable.TransportState(state));
            EVENTS.schedule(() -> {
                sTransport.getManager().execute(manager -> getLastChange().fire(getPropertyChangeSupport()));
                return null;
            }, 250, TimeUnit.MILLISECONDS);
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) {
        }

        /**
         * Seek, like record, next, previous and the two mode setters, does nothing and reports no
         * error.
         */
        @Override
        public void seek(UnsignedIntegerFourBytes id, String unit, String target) {
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) {
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode) {
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            // The same three actions are listed in every state, even with no media present, where
            // play fails with 701.
            return new TransportAction[]{TransportAction.Play, TransportAction.Stop, TransportAction.Pause};
        }
    }
}
