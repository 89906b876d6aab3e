/*
 * Stand-in for Crowd's REST layer: runs the interceptors that a resource's package names in
 * @InterceptorChain around each of its resource methods.
 */
package crowdhost;

import com.atlassian.plugins.rest.common.interceptor.InterceptorChain;
import com.atlassian.plugins.rest.common.interceptor.MethodInvocation;
import com.atlassian.plugins.rest.common.interceptor.ResourceInterceptor;
import com.sun.jersey.api.container.MappableContainerException;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.api.model.Parameter;
import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Each interceptor goes on with invoke(); the last invoke() calls the resource method and sets its
 * Response. What the method throws reaches Jersey's exception mappers: a RuntimeException as it
 * is, a checked exception wrapped.
 */
@Provider
public class InterceptorChainDispatchAdapter implements ResourceMethodDispatchAdapter {

    @Override
    public ResourceMethodDispatchProvider adapt(ResourceMethodDispatchProvider provider) {
        return method -> {
            // Only the package's @InterceptorChain is read in this stub, whereas Atlassian's REST
            // module also looks for the annotation on the resource method and class.
            InterceptorChain chain = method.getDeclaringResource().getResourceClass().getPackage().getAnnotation(InterceptorChain.class);
            if (chain == null) {
                return provider.create(method);
            }
            List<ResourceInterceptor> interceptors = new ArrayList<>();
            for (Class<? extends ResourceInterceptor> interceptorClass : chain.value()) {
                try {
                    interceptors.add(interceptorClass.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return (resource, context) -> dispatch(interceptors, method, resource, context);
        };
    }

    private static void dispatch(List<ResourceInterceptor> interceptors, AbstractResourceMethod method, Object resource, HttpContext context) {
        // Only entity parameters are filled in this stub, so path, query, header and other
        // parameters reach the resource method as null, whereas Jersey injects them.
        Object[] parameters = new Object[method.getParameters().size()];
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = method.getParameters().get(i);
            // Jersey gives an entity parameter that carries @Valid the source UNKNOWN.
            if (parameter.getSource() == Parameter.Source.ENTITY || parameter.getSource() == Parameter.Source.UNKNOWN) {
                parameters[i] = context.getRequest().getEntity(parameter.getParameterClass(), parameter.getParameterType(), parameter.getAnnotations());
            }
        }
        try {
            new Invocation(interceptors, method, resource, parameters, context).invoke();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new MappableContainerException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new MappableContainerException(e);
        }
    }

    private static class Invocation implements MethodInvocation {
        private final List<ResourceInterceptor> interceptors;
        private final AbstractResourceMethod method;
        private final Object resource;
        private final Object[] parameters;
        private final HttpContext context;
        private int next;

        private Invocation(List<ResourceInterceptor> interceptors, AbstractResourceMethod method, Object resource, Object[] parameters,
                           HttpContext context) {
            this.interceptors = interceptors;
            this.method = method;
            this.resource = resource;
            this.parameters = parameters;
            this.context = context;
        }

        @Override
        public AbstractResourceMethod getMethod() {
            return method;
        }

        @Override
        public Object[] getParameters() {
            return parameters;
        }

        @Override
        public void invoke() throws IllegalAccessException, InvocationTargetException {
            if (next < interceptors.size()) {
                interceptors.get(next++).intercept(this);
            } else {
                context.getResponse().setResponse((Response) method.getMethod().invoke(resource, parameters));
            }
        }
    }
}
