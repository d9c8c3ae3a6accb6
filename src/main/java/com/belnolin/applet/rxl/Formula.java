/*
 * Holds one formula definition built from a positional string array. The first six slots fill
 * name, type, parameter name, equation, format and y-axis title, and any later "key=value" slots
 * fill a variable table that getVariable and getVariableList read.
 */
package com.belnolin.applet.rxl;

import java.util.Enumeration;
import java.util.Hashtable;

public class Formula {
    private final int namePos = 0;
    private final int typePos = 1;
    private final int tagPos = 2;
    private final int equationPos = 3;
    private final int formatPos = 4;
    private final int yAxisTitlePos = 5;
    private String name = "";
    private String type = "";
    private String equation = "";
    private String format = "";
    private String yAxisTitle = "";
    private String parameterName = "";

    /**
     * A shorter array leaves the unfilled fields as empty strings; for example {"Sum", "line"}
     * sets only name and type.
     */
    public Formula(String[] def) {
      for(int i = 0; i < def.length; i++) {
        switch(i) {
          case namePos: name = def[i]; break;
          case typePos: type = def[i]; break;
          // The slot at tagPos fills parameterName.
          case tagPos: parameterName = def[i]; break;
          case equationPos: 
            equation = def[i]; 
            break;
          case formatPos: format = def[i]; break;
          case yAxisTitlePos: yAxisTitle = def[i]; break;
          default:
            // Later slots split at the first "=": "scale=2" stores "scale" mapped to "2", and
            // "a=b=c" stores "a" mapped to "b=c". A slot with no "=" (index -1) or one starting
            // with "=" (index 0) is skipped.
            int index = def[i].indexOf("=");
            if(index > 0) {
              variables.put(def[i].substring(0,index),def[i].substring(index+1));
            }
            break;
        }
      }
    }

  /**
   * Field initializers run before the constructor body, so this table already exists when the
   * constructor fills it.
   */
  private Hashtable variables = new Hashtable();

  protected boolean active;
    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getEquation() {
      return equation;
    }

    public void setEquation(String formula) {
      this.equation = formula;
    }

    public String getFormat() {
      return format;
    }

    public void setFormat(String format) {
      this.format = format;
    }

    public String getYAxisTitle() {
      return yAxisTitle;
    }

    public void setYAxisTitle(String title) {
      this.yAxisTitle = title;
    }

    public String getParameterName() {
      return parameterName;
    }

    public void setParameterName(String name) {
        this.parameterName = name;
    }

    public Hashtable getVariables() {
      return variables;
    }

    public void setVariables(Hashtable vars) {
      this.variables = vars;
    }

  /**
   * Gets the active attribute of the Formula object
   *
   * @return The active value
   */
  public boolean isActive() {
      return active;
  }

  public Enumeration getVariableList() {
    return variables.keys();
  }

  /**
   * Returns null for a name that is not in the table.
   */
  public String getVariable(String name) {
    return (String)variables.get(name);
  }
    
}
