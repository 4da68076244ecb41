// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.util;

import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A dialog with one labelled field per bean property that has a public getter and setter of a
 * number, boolean or text type. OK writes the fields back and tells the listener true; Cancel
 * tells it false.
 */
public class BeanEditor extends JDialog {
	private final Object bean;
	private final BooleanListener listener;
	private final Vector<PropertyDescriptor> properties = new Vector<PropertyDescriptor>();
	private final Vector<JTextField> fields = new Vector<JTextField>();

	public BeanEditor(Frame parent, String title, Object bean, boolean modal, BooleanListener listener)
			throws ClassNotFoundException, IllegalAccessException, InvocationTargetException {
		super(parent, title, modal);
		this.bean = bean;
		this.listener = listener;
		PropertyDescriptor[] descriptors;
		try {
			descriptors = Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new ClassNotFoundException("no bean info for " + bean.getClass(), e);
		}
		for (PropertyDescriptor property : descriptors) {
			if (property.getReadMethod() != null && property.getWriteMethod() != null
					&& parse(property.getPropertyType(), "0") != null) {
				JTextField field = new JTextField(String.valueOf(property.getReadMethod().invoke(bean)), 12);
				field.setName(property.getName());
				properties.addElement(property);
				fields.addElement(field);
			}
		}
		getContentPane().setLayout(new GridLayout(fields.size() + 1, 2));
		for (int i = 0; i < fields.size(); i++) {
			getContentPane().add(new JLabel(properties.elementAt(i).getName()));
			getContentPane().add(fields.elementAt(i));
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> close(true));
		cancel.addActionListener(e -> close(false));
		getContentPane().add(ok);
		getContentPane().add(cancel);
		pack();
	}

	/** @return text as a value of type, or null when it does not parse or the type is not editable */
	private static Object parse(Class<?> type, String text) {
		try {
			if (type == double.class || type == Double.class) return Double.valueOf(text);
			if (type == float.class || type == Float.class) return Float.valueOf(text);
			if (type == int.class || type == Integer.class) return Integer.valueOf(text);
			if (type == long.class || type == Long.class) return Long.valueOf(text);
			if (type == short.class || type == Short.class) return Short.valueOf(text);
			if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
			if (type == String.class) return text;
		} catch (NumberFormatException e) {
			// not a number: the property keeps its value
		}
		return null;
	}

	private void close(boolean ok) {
		if (ok) {
			for (int i = 0; i < fields.size(); i++) {
				Object value = parse(properties.elementAt(i).getPropertyType(), fields.elementAt(i).getText().trim());
				Method setter = properties.elementAt(i).getWriteMethod();
				try {
					if (value != null) setter.invoke(bean, value);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		dispose();
		listener.booleanSelected(this, ok);
	}
}
