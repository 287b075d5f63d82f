/*
 * Serializable value holder for a group's id, text name and two numeric counters, with plain
 * getters and setters.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class GrupoVO implements Serializable {

    private static final long serialVersionUID = 2L;
    private long id;
    private String grupo;
    /**
     * Both counters are primitive longs, so they read as 0 until set.
     */
    private long qtde;
    private long sub;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(final String grupo) {
        this.grupo = grupo;
    }

    public long getQtde() {
        return qtde;
    }

    public void setQtde(long qtde) {
        this.qtde = qtde;
    }

    public long getSub() {
        return sub;
    }

    public void setSub(long sub) {
        this.sub = sub;
    }
}
