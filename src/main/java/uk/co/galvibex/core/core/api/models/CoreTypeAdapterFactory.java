/*
 * Gson factory that finds an abstract model's adapter by reflection. For an abstract class in one
 * of its package prefixes, it calls that class's own static typeAdapter(Gson) and returns the
 * result. Every other type, and any type without a suitable method, gets null, so Gson moves on to
 * its next factory.
 */
package uk.co.galvibex.core.core.api.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Gson factory for the framework's value models. Each abstract model declares
 * {@code static TypeAdapter<T> typeAdapter(Gson)} returning its generated GsonTypeAdapter; this
 * factory routes every abstract class of the packages it was made for to that method. Types
 * without such a method are left to Gson's other factories.
 */
public class CoreTypeAdapterFactory implements TypeAdapterFactory {

    private static final String CORE_PACKAGE = "uk.co.galvibex.core.";
    // the wallet and loyalty models have no module setup controller of their own
    private static final String WALLET_PACKAGE = "uk.co.galvibex.wallet.";
    private static final String LOYALTY_PACKAGE = "uk.co.galvibex.loyalty.";

    private final String[] mPackagePrefixes;

    private CoreTypeAdapterFactory(String... packagePrefixes) {
        mPackagePrefixes = packagePrefixes;
    }

    /**
     * @return the factory for the models of the core module (and of wallet and loyalty)
     */
    public static TypeAdapterFactory create() {
        return new CoreTypeAdapterFactory(CORE_PACKAGE, WALLET_PACKAGE, LOYALTY_PACKAGE);
    }

    /**
     * @return a factory for the models under the given packages (a module's own models)
     */
    public static TypeAdapterFactory forPackages(String... packagePrefixes) {
        return new CoreTypeAdapterFactory(packagePrefixes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // A concrete class, an interface, or a class outside the prefixes returns at once; a
        // concrete model in the core package is one example.
        if (!Modifier.isAbstract(rawType.getModifiers()) || rawType.isInterface() || !inPackages(rawType)) {
            return null;
        }
        Method method;
        try {
            // getDeclaredMethod sees only methods declared on this class, so a typeAdapter
            // inherited from a superclass does not count.
            method = rawType.getDeclaredMethod("typeAdapter", Gson.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (!Modifier.isStatic(method.getModifiers()) || !TypeAdapter.class.isAssignableFrom(method.getReturnType())) {
            return null;
        }
        try {
            method.setAccessible(true);
            return (TypeAdapter<T>) method.invoke(null, gson);
        } catch (ReflectiveOperationException e) {
            // Once a valid method is found, a failure to call it is thrown rather than passed on
            // to other factories.
            throw new IllegalStateException("Cannot create the type adapter of " + rawType.getName(), e);
        }
    }

    private boolean inPackages(Class<?> rawType) {
        String name = rawType.getName();
        for (String prefix : mPackagePrefixes) {
            // The prefixes end in a dot, so "uk.co.galvibex.core." does not match a package such
            // as "uk.co.galvibex.corex". Nested classes match through their outer class's name.
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
