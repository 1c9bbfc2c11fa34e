/*
 * Converts one property of a configuration to a DOM element and back, driven by the configuration
 * interface that a PrefsMetadata names. Each no-argument getter of the interface becomes one child
 * element: a string as its text, an array as one item element per entry, and a bean as the
 * attributes of its public fields. Reading sets, through the interface's setters, each value whose
 * element differs from the current one, building beans with the interface's newX methods.
 */
package org.ixretia.wasp.mgmt.preferences;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The element of a property is named after <code>metadata.name</code>; its children are named after
 * the getters, without "get" and with a lower-case first letter.
 */
public final class PrefsElements {
    private static final String ITEM = "item";

    private PrefsElements() {
    }

    /**
     * Writes the values of the metadata's configuration interface held by <code>config</code>.
     */
    public static Element write(Object config, PrefsMetadata metadata)
            throws ReflectiveOperationException, ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement(metadata.name);
        for (Method getter : getters(iface(config, metadata))) {
            Object value = getter.invoke(config);
            if (value != null) root.appendChild(element(document, tag(getter), value));
        }
        return root;
    }

    /**
     * Sets the values of <code>prefs</code> that differ from those of <code>config</code>.
     * @return the setters called, each with its parameter type, for example
     * <code>setProperties(Property[])</code>.
     */
    public static String[] read(Object config, PrefsMetadata metadata, Element prefs)
            throws ReflectiveOperationException, ParserConfigurationException {
        if (!metadata.name.equals(prefs.getTagName()))
            throw new IllegalArgumentException("Expected element " + metadata.name + ", not " + prefs.getTagName());
        Class<?> iface = iface(config, metadata);
        Element current = write(config, metadata);
        List<String> changed = new ArrayList<>();
        for (Method getter : getters(iface)) {
            Element now = child(current, tag(getter));
            Element next = child(prefs, tag(getter));
            if (now == null ? next == null : now.isEqualNode(next)) continue;
            Class<?> type = getter.getReturnType();
            Method setter = iface.getMethod("set" + getter.getName().substring(3), type);
            setter.invoke(config, next == null ? null : value(config, iface, type, next));
            changed.add(setter.getName() + "(" + type.getSimpleName() + ")");
        }
        return changed.toArray(new String[0]);
    }

    private static Class<?> iface(Object config, PrefsMetadata metadata) throws ClassNotFoundException {
        Class<?> iface = Class.forName(metadata.configurationIface, false, config.getClass().getClassLoader());
        if (!iface.isInstance(config))
            throw new IllegalArgumentException(config.getClass().getName() + " is no " + iface.getName());
        return iface;
    }

    private static List<Method> getters(Class<?> iface) {
        List<Method> getters = new ArrayList<>();
        for (Method method : iface.getMethods())
            if (method.getName().startsWith("get") && method.getParameterCount() == 0) getters.add(method);
        getters.sort(Comparator.comparing(Method::getName));
        return getters;
    }

    private static String tag(Method getter) {
        String property = getter.getName().substring(3);
        return Character.toLowerCase(property.charAt(0)) + property.substring(1);
    }

    private static Element child(Element parent, String tag) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element && ((Element) node).getTagName().equals(tag)) return (Element) node;
        return null;
    }

    private static Element element(Document document, String tag, Object value) throws IllegalAccessException {
        Element element = document.createElement(tag);
        if (value instanceof String) {
            element.setTextContent((String) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++)
                if (Array.get(value, i) != null) element.appendChild(element(document, ITEM, Array.get(value, i)));
        } else {
            for (Field field : value.getClass().getFields())
                if (!Modifier.isStatic(field.getModifiers()) && field.get(value) != null)
                    element.setAttribute(field.getName(), String.valueOf(field.get(value)));
        }
        return element;
    }

    private static Object value(Object config, Class<?> iface, Class<?> type, Element element)
            throws ReflectiveOperationException {
        if (type == String.class) return element.getTextContent();
        if (type.isArray()) {
            List<Object> items = new ArrayList<>();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
                if (node instanceof Element && ((Element) node).getTagName().equals(ITEM))
                    items.add(value(config, iface, type.getComponentType(), (Element) node));
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) Array.set(array, i, items.get(i));
            return array;
        }
        Object bean = factory(iface, type).invoke(config);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            type.getField(attribute.getName()).set(bean, attribute.getValue());
        }
        return bean;
    }

    private static Method factory(Class<?> iface, Class<?> type) throws NoSuchMethodException {
        for (Method method : iface.getMethods())
            if (method.getName().startsWith("new") && method.getParameterCount() == 0 && method.getReturnType() == type)
                return method;
        throw new NoSuchMethodException(iface.getName() + " creates no " + type.getName());
    }
}
