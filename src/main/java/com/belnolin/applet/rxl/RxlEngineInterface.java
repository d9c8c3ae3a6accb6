package com.belnolin.applet.rxl;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.widget.Widget;

/**
 * The RxlEngine interface describes the operations
 * needed to manage transformations and to setup a menu
 * to display the available transformations.
 */
public interface RxlEngineInterface extends Widget {
/**
 * The run method is used to run the macro on the given container.
 *
 * @return com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param parentContainer com.belnolin.applet.rdl.datamodel.RdlContainer
 */
public RdlContainer run(RdlContainer parentContainer);
/**
 * The run method is used to run the macro on the given container pair.
 *
 * @return com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param parentContainer com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param childContainer com.belnolin.applet.rdl.datamodel.RdlContainer
 */
public RdlContainer run(RdlContainer parentContainer, RdlContainer childContainer);
/**
 * This method is used to get the underlying list model so it
 * can be used to update the list with transformation listeners.
 *
 * This is used by the applet parameter handler to remove
 * transformations that should not be displayed from the
 * model.
 *
 * @return com.belnolin.applet.rxl.TransformationListModel
 */
public TransformationListModel getListModel();
}
