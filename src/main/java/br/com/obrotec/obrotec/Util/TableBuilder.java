/*
 * Column clauses pile up in call order in one buffer, and toString wraps them in the table name;
 * setPrimaryKey reuses addColuna with the key clauses added to the type.
 */
package br.com.obrotec.obrotec.Util;

/**
 * Builds the CREATE TABLE statement of a local table, column by column.
 */
public class TableBuilder
{
    private String tabela;
    private StringBuilder colunas = new StringBuilder();

    public TableBuilder(String tabela)
    {
        this.tabela = tabela;
    }

    public void setPrimaryKey(String nome, String tipo, boolean autoIncremento)
    {
        addColuna(nome, tipo + " PRIMARY KEY" + (autoIncremento ? " AUTOINCREMENT" : ""), false);
    }

    public void addColuna(String nome, String tipo, boolean notNull)
    {
        // The comma goes only between columns, so calls for id and nome yield "id INTEGER PRIMARY
        // KEY, nome TEXT".
        if (colunas.length() > 0) colunas.append(", ");
        colunas.append(nome).append(" ").append(tipo);
        if (notNull) colunas.append(" NOT NULL");
    }

    @Override
    public String toString()
    {
        return "CREATE TABLE " + tabela + " (" + colunas + ")";
    }
}
