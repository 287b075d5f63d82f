/*
 * Serializable value holder for an id, a text value and a selection flag, exposed only through
 * plain getters and setters.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class AcompanhamentoVO implements Serializable {

    /**
     * Fixed serial version: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5L;
    private long id;
    private String acompanhamento;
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

    public String getAcompanhamento() {
        return acompanhamento;
    }

    public void setAcompanhamento(final String acompanhamento) {
        this.acompanhamento = acompanhamento;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

}
