/*
 * Loads the transformation list shipped as a resource beside DefaultRxlEngine and checks
 * InfoHandler builds its 30 entries in file order, and that a null stream gives an exception
 * naming the list file.
 */
package com.belnolin.rdlparser;

import com.belnolin.applet.rxl.DefaultRxlEngine;
import com.belnolin.applet.rxl.Transformation;

import org.junit.Test;

import static org.junit.Assert.*;

public class InfoHandlerTest {

    @Test
    public void loadsTheListedTransformationsInOrder() throws Exception {
        Transformation[] t = new InfoHandler().loadTransformations(
            DefaultRxlEngine.class.getResourceAsStream("AvailableTransformations.xml"));
        assertEquals(30, t.length);
        assertEquals("sum", t[0].getParameterName());
        assertEquals("com.belnolin.applet.rxl.transformations.Covariance", t[29].getClass().getName());
    }

    @Test
    public void missingListIsReported() {
        try {
            new InfoHandler().loadTransformations(null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("AvailableTransformations.xml") != -1);
        }
    }
}
