/*
 * Serializable value holder for an id, a text value and a selection flag, exposed only through
 * plain getters and setters.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class SaboresVO implements Serializable {

    private static final long serialVersionUID = 6L;
    private long id;
    private String sabores;
    /**
     * Defaults to false and changes only through setSel.
     */
    private boolean sel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSabores() {
        return sabores;
    }

    public void setSabores(String sabores) {
        this.sabores = sabores;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

}
