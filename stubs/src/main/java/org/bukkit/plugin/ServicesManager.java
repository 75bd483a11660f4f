// Stand-in for Bukkit's ServicesManager: one provider per service type.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    /** Host side: an economy plug-in registers its economy this way. */
    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /** The registration of the service, or null when nothing provides it. */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = providers.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
