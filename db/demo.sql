-- Small demo data for trying every job of the deliveries module. Load after schema.sql.

-- partners (names upper case), their bank accounts and notes
INSERT INTO partneri (partneri_id, partneri_sifra, kratak_naziv, mesto, pib, adresa, devizno, vrsta, indikatorpdv) VALUES
  (1, '1001', 'MARKET PLUS DOO', 'Beograd', '101111111', 'Bulevar 12', 0, 1, 1),
  (2, '1002', 'BOBA TRADE', 'Novi Sad', '102222222', 'Futoska 4', 0, 1, 1),
  (3, '1003', 'DELTA KOMERC', 'Nis', '103333333', 'Obrenoviceva 7', 0, 1, 0);

INSERT INTO partneri_tekuci (partneri_id, tekuciracun) VALUES
  (1, '160-0000000012345-67'),
  (2, '205-0000000054321-11'),
  (3, '340-0000000099999-22');

INSERT INTO partneri_notes (partneri_notes_id, partneri_id, datum, beleska) VALUES
  (1, 1, DATE '2026-10-01', 'Isporuka samo radnim danima do 14h'),
  (2, 1, DATE '2026-11-05', 'Placanje u roku od 30 dana'),
  (3, 2, DATE '2026-11-12', 'Najaviti isporuku telefonom');

-- articles and barcodes
INSERT INTO artikli (artikli_id, sifra, naziv, jedinicamere1) VALUES
  (1, '101', 'MLEKO 1L', 'kom'),
  (2, '102', 'Jogurt 0.5L', 'kom'),
  (3, '103', 'HLEB BELI', 'kom'),
  (4, '104', 'Secer kristal', 'kg'),
  (5, '105', 'ULJE SUNCOKRETOVO 1L', 'lit');

INSERT INTO barkod (barkod_id, artikli_id) VALUES
  ('8600000001019', 1),
  ('8600000001026', 2),
  ('8600000001033', 3),
  ('8600000001040', 4),
  ('8600000001057', 5);

-- posted receipts (kind 10) on objects 1 and 2; their lines are goods movements, the lines
-- carrying a partner and an order number are that partner's order lines
INSERT INTO dokumenta (dokumenta_id, subjekti_id, vrstadokumenta_id, objekti_id, broj, datum, knjizen,
                       uradio_referent_id, proknjizio_referent_id, datum_knjizenja) VALUES
  (1, 1, 10, 1, '1', DATE '2026-11-20', 1, 1, 1, TIMESTAMP '2026-11-20 09:00'),
  (2, 1, 10, 2, '2', DATE '2026-11-21', 1, 1, 1, TIMESTAMP '2026-11-21 09:00');

INSERT INTO dokumenta_transakcije (dokumenta_transakcije_id, dokumenta_id, objekti_id, artikli_id,
                                   kolicina, cena, partneri_id, broj_porudzbine) VALUES
  (1, 1, 1, 1, 100, 80, 1, '501'),
  (2, 1, 1, 2, 50, 60, 1, '501'),
  (3, 1, 1, 3, 40, 50, 2, '502'),
  (4, 1, 1, 4, 200, 90, 1, '503'),
  (5, 1, 1, 5, 30, 180, NULL, NULL),
  (6, 2, 2, 1, 20, 80, NULL, NULL);

-- an older posted invoice (kind 30) of partner 1 and its card rows: debit and a payment
INSERT INTO dokumenta (dokumenta_id, subjekti_id, vrstadokumenta_id, objekti_id, broj, datum, knjizen,
                       uradio_referent_id) VALUES
  (3, 1, 30, 1, '1', DATE '2026-10-15', 1, 1);

INSERT INTO kartica_partnera (kartica_partnera_id, subjekti_id, partneri_id, dokumenta_id, datum,
                              datum_dospeca, opis, duguje, potrazuje) VALUES
  (1, 1, 1, 3, DATE '2026-10-15', DATE '2026-11-14', 'Racun 1', 12000, 0),
  (2, 1, 1, 3, DATE '2026-11-10', DATE '2026-11-10', 'Uplata po racunu 1', 0, 5000);

-- an unposted delivery (kind 20) to partner 1 with two items taken from its order lines
INSERT INTO dokumenta (dokumenta_id, subjekti_id, vrstadokumenta_id, objekti_id, broj, datum, knjizen,
                       uradio_referent_id) VALUES
  (4, 1, 20, 1, '1', DATE '2026-12-10', 0, 1);

INSERT INTO dokumenta_isporuka (dokumenta_isporuka_id, dokumenta_id, partneri_id, brojdokumenta, datumdokumenta) VALUES
  (1, 4, 1, '1', DATE '2026-12-10');

INSERT INTO dokumenta_isporuka_tran (isporuka_tran_id, dokumenta_id, artikli_id, objekti_id, valuta,
                                     kolicina, cena, devcena, broj_porudzbine, rabat, id_ulaza) VALUES
  (1, 4, 1, 1, 0, 10, 100, 0, '501', '10+5', 1),
  (2, 4, 2, 1, 0, 5, 70, 0, '501', '5', 2);

-- a direct delivery (kind 21) to partner 2 whose item is taken from object 2 while the header
-- is on object 1 (shown by the object check); posted at the end by the module's own functions
INSERT INTO dokumenta (dokumenta_id, subjekti_id, vrstadokumenta_id, objekti_id, broj, datum, knjizen,
                       uradio_referent_id, proknjizio_referent_id, datum_knjizenja) VALUES
  (5, 1, 21, 1, '1', DATE '2026-12-05', 0, 1, 1, TIMESTAMP '2026-12-05 12:00');

INSERT INTO dokumenta_isporuka (dokumenta_isporuka_id, dokumenta_id, partneri_id, brojdokumenta, datumdokumenta) VALUES
  (2, 5, 2, '1', DATE '2026-12-05');

INSERT INTO dokumenta_isporuka_tran (isporuka_tran_id, dokumenta_id, artikli_id, objekti_id, valuta,
                                     kolicina, cena, devcena, broj_porudzbine, rabat, id_ulaza) VALUES
  (3, 5, 1, 2, 0, 2, 95, 0, NULL, '', 0);

INSERT INTO print_dokumenta (print_dokumenta_id, dokumenta_id, vreme_stampe, korisnik, vrsta) VALUES
  (1, 4, TIMESTAMP '2026-12-10 10:15', 'isporuke', 'Stampa');

SELECT setval('partneri_partneri_id_seq', (SELECT max(partneri_id) FROM partneri));
SELECT setval('partneri_notes_partneri_notes_id_seq', (SELECT max(partneri_notes_id) FROM partneri_notes));
SELECT setval('artikli_artikli_id_seq', (SELECT max(artikli_id) FROM artikli));
SELECT setval('dokumenta_dokumenta_id_seq', (SELECT max(dokumenta_id) FROM dokumenta));
SELECT setval('dokumenta_transakcije_dokumenta_transakcije_id_seq', (SELECT max(dokumenta_transakcije_id) FROM dokumenta_transakcije));
SELECT setval('kartica_partnera_kartica_partnera_id_seq', (SELECT max(kartica_partnera_id) FROM kartica_partnera));
SELECT setval('dokumenta_isporuka_dokumenta_isporuka_id_seq', (SELECT max(dokumenta_isporuka_id) FROM dokumenta_isporuka));
SELECT setval('dokumenta_isporuka_tran_isporuka_tran_id_seq', (SELECT max(isporuka_tran_id) FROM dokumenta_isporuka_tran));
SELECT setval('print_dokumenta_print_dokumenta_id_seq', (SELECT max(print_dokumenta_id) FROM print_dokumenta));

-- post the direct delivery
SELECT isporuka_rekapitulacija(5);
SELECT isporuka_knjizenje(5);
