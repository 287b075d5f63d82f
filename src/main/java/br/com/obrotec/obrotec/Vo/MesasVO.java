/*
 * Serializable value holder for a table: id, description, availability text, numeric status and a
 * free-text note, with plain getters and setters.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class MesasVO implements Serializable {

    private static final long serialVersionUID = 3L;
    private long id;
    private String descricao;
    /**
     * Availability is kept as text and the status as a number; neither setter checks or links the
     * two.
     */
    private String disponivel;
    /**
     * Primitive long, so it reads as 0 until set.
     */
    private long status;
    private String observacao;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getDisponivel() {
        return disponivel;
    }

    public void setDisponivel(final String disponivel) {
        this.disponivel = disponivel;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
